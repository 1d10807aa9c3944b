// Stand-in for WiEngine's Timer: a selector the Scheduler fires every interval seconds of the engine's clock.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Timer {
	final TargetSelector selector;
	final float interval;
	float elapsed;
	Node owner;
	boolean once;

	public Timer(TargetSelector selector, float interval) {
		this.selector = selector;
		this.interval = interval;
	}
}
