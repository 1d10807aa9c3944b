// Stand-in for WiEngine's DelayTime: waits.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	protected DelayTime(float duration) {
		super(duration);
	}

	public static DelayTime make(float duration) {
		return new DelayTime(duration);
	}

	@Override
	public DelayTime reverse() {
		return make(duration);
	}
}
