// Stand-in for WiEngine's EaseAction: runs its inner action over the same time (the easing curve is not modelled).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;

public class EaseAction extends IntervalAction {
	private final FiniteTimeAction inner;

	protected EaseAction(FiniteTimeAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	@Override
	protected void begin() {
		super.begin();
		inner.start(target);
	}

	@Override
	protected void update(float t) {
		inner.set(t);
	}

	@Override
	public void stop() {
		inner.stop();
		super.stop();
	}
}
