// Stand-in for WiEngine's EaseExponentialOut: see EaseAction.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.FiniteTimeAction;

/**
 * Passes t to the inner action unchanged, so its motion stays linear, unlike WiEngine, where
 * exponential-out moves fast at first and slows near the end.
 */
public class EaseExponentialOut extends EaseAction {
	protected EaseExponentialOut(FiniteTimeAction inner) {
		super(inner);
	}

	public static EaseExponentialOut make(FiniteTimeAction inner) {
		return new EaseExponentialOut(inner);
	}
}
