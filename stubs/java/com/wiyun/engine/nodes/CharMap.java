// Stand-in for WiEngine's CharMap: where each character's glyph sits in an atlas texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

import java.util.HashMap;
import java.util.Map;

public class CharMap extends BaseWYObject {
	private final Map<Integer, WYRect> glyphs = new HashMap<>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, int c) {
		glyphs.put(c, rect);
	}

	WYRect getRect(int c) {
		return glyphs.get(c);
	}
}
