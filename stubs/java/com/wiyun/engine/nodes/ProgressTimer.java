// Stand-in for WiEngine's ProgressTimer: a texture shown in part, by style and percentage kept as data.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Node {
	private final Texture2D texture;
	private int style;
	private float percentage;

	protected ProgressTimer(Texture2D tex) {
		texture = tex;
		setContentSize(tex.getWidth(), tex.getHeight());
	}

	public static ProgressTimer make(int resId) {
		return new ProgressTimer(Texture2D.makePNG(resId));
	}

	public static ProgressTimer make(Texture2D tex) {
		return new ProgressTimer(tex);
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setPercentage(float p) {
		percentage = p;
	}

	public float getPercentage() {
		return percentage;
	}

	public Texture2D getTexture() {
		return texture;
	}
}
