// Stand-in for WiEngine's TextureManager: the cache of loaded textures, by resource id.
package com.wiyun.engine.opengl;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();
	final Map<Integer, Texture2D> textures = new HashMap<>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public void removeTexture(String name) {
		textures.values().removeIf(t -> t.getResourceName().equals(name));
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
