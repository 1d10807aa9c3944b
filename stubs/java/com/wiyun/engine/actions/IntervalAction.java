// Stand-in for WiEngine's IntervalAction: a finite action that takes time.
package com.wiyun.engine.actions;

public class IntervalAction extends FiniteTimeAction {
	protected IntervalAction(float duration) {
		super(duration);
	}
}
