// Stand-in for WiEngine's FadeOut: fades the node from its alpha to 0.
package com.wiyun.engine.actions;

public class FadeOut extends FadeTo {
	protected FadeOut(float duration) {
		super(duration, 255, 0, true);
	}

	public static FadeOut make(float duration) {
		return new FadeOut(duration);
	}
}
