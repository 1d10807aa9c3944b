// Stand-in for WiEngine's AtlasLabel: text drawn from glyphs of an atlas texture; its size follows the text.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private final Texture2D texture;
	private final CharMap map;
	private String text;

	protected AtlasLabel(String text, Texture2D tex, CharMap map) {
		texture = tex;
		this.map = map;
		setText(text);
	}

	public static AtlasLabel make(String text, Texture2D tex, CharMap map) {
		return new AtlasLabel(text, tex, map);
	}

	public void setText(String text) {
		this.text = text;
		float w = 0, h = 0;
		for (int i = 0; i < text.length(); i++) {
			WYRect r = map.getRect(text.charAt(i));
			if (r != null) {
				w += r.size.width;
				h = Math.max(h, r.size.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return text;
	}

	public Texture2D getTexture() {
		return texture;
	}
}
