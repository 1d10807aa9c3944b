// Stand-in for WiEngine's ZwoptexManager: sprite frames named in a Zwoptex plist ("frames" -> name -> "frame" {{x,y},{w,h}}).
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.HashMap;
import java.util.Map;

public class ZwoptexManager {
	private static final Map<String, SpriteFrame> frames = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static void addZwoptex(String name, int plistResId, Texture2D tex) {
		Map<String, Object> all = (Map<String, Object>) Plist.load(plistResId).get("frames");
		for (Map.Entry<String, Object> e : all.entrySet()) {
			String[] v = ((String) ((Map<String, Object>) e.getValue()).get("frame")).replaceAll("[{}\\s]", "").split(",");
			frames.put(e.getKey(), new SpriteFrame(tex, WYRect.make(Float.parseFloat(v[0]), Float.parseFloat(v[1]),
					Float.parseFloat(v[2]), Float.parseFloat(v[3]))));
		}
	}

	public static SpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}
}
