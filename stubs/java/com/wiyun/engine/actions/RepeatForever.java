// Stand-in for WiEngine's RepeatForever: restarts its action each time it ends, until the node is cleaned up.
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
	private final FiniteTimeAction action;

	protected RepeatForever(FiniteTimeAction action) {
		this.action = action;
	}

	public static RepeatForever make(FiniteTimeAction action) {
		return new RepeatForever(action);
	}

	@Override
	protected void begin() {
		action.start(target);
	}

	@Override
	public boolean step(float dt) {
		if (action.step(dt))
			action.start(target);
		return false;
	}
}
