// Stand-in for WiEngine's Texture2D: an image resource, opened through the app's Resources; keeps its id, name and size, no pixels.
package com.wiyun.engine.opengl;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike WiEngine's Texture2D, which loads the image into an OpenGL texture for drawing, this one
 * only reads the image's size and holds no GL texture.
 */
public class Texture2D extends BaseWYObject {
	private final int resId;
	private final String name;
	private final float width, height;

	private Texture2D(int resId) {
		Resources res = Director.getInstance().getContext().getResources();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = res.openRawResource(resId)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.resId = resId;
		name = res.getResourceEntryName(resId);
		width = Math.max(0, o.outWidth);
		height = Math.max(0, o.outHeight);
	}

	public static Texture2D makePNG(int resId) {
		return make(resId);
	}

	public static Texture2D makeJPG(int resId) {
		return make(resId);
	}

	private static Texture2D make(int resId) {
		Texture2D t = TextureManager.getInstance().textures.get(resId);
		if (t == null) {
			t = new Texture2D(resId);
			TextureManager.getInstance().textures.put(resId, t);
		}
		return t;
	}

	public int getResourceId() {
		return resId;
	}

	public String getResourceName() {
		return name;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
