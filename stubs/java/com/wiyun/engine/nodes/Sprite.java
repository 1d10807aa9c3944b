// Stand-in for WiEngine's Sprite: a node showing a texture, or a rect of it; sized like it unless told otherwise.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	private Texture2D texture;
	private WYRect textureRect;

	/** A blank sprite: there is no native object for the pointer to name. */
	public Sprite(int pointer) {
	}

	public Sprite(Texture2D tex) {
		this(tex, null);
	}

	public Sprite(Texture2D tex, WYRect rect) {
		texture = tex;
		textureRect = rect;
		if (rect != null)
			setContentSize(rect.size.width, rect.size.height);
		else if (tex != null)
			setContentSize(tex.getWidth(), tex.getHeight());
	}

	public static Sprite make(Texture2D tex) {
		return new Sprite(tex);
	}

	public static Sprite make(int resId) {
		return new Sprite(Texture2D.makePNG(resId));
	}

	public static Sprite make(Texture2D tex, WYRect rect) {
		return new Sprite(tex, rect);
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public WYRect getTextureRect() {
		return textureRect;
	}

	/** Shows a frame: its rect, of its texture if it has one, else of this sprite's. */
	public void setDisplayFrame(SpriteFrame f) {
		if (f.getTexture() != null)
			texture = f.getTexture();
		textureRect = f.getRect();
	}
}
