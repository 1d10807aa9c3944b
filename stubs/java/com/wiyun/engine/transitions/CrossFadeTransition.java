// Stand-in for WiEngine's CrossFadeTransition: a scene holding the incoming scene, which enters with it (no fade is drawn).
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class CrossFadeTransition extends Scene {
	protected CrossFadeTransition(Scene scene) {
		addChild(scene);
	}

	public static CrossFadeTransition make_2(float duration, Scene scene) {
		return new CrossFadeTransition(scene);
	}
}
