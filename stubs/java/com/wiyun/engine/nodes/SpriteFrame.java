// Stand-in for WiEngine's SpriteFrame: a rect of a texture shown for a duration.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class SpriteFrame {
	private final Texture2D texture;
	private final WYRect rect;
	private float duration;

	public SpriteFrame(Texture2D tex, WYRect rect) {
		texture = tex;
		this.rect = rect;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public WYRect getRect() {
		return rect;
	}

	public void setDuration(float d) {
		duration = d;
	}

	public float getDuration() {
		return duration;
	}
}
