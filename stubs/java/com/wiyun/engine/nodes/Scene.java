// Stand-in for WiEngine's Scene: the window-sized root of what the Director shows.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	protected Scene() {
		WYSize s = Director.getInstance().getWindowSize();
		setAnchor(0, 0);
		setContentSize(s.width, s.height);
	}

	public static Scene make() {
		return new Scene();
	}
}
