// Stand-in for WiEngine's EaseElasticOut: see EaseAction.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.FiniteTimeAction;

/**
 * Passes t to the inner action unchanged, so its motion stays linear, unlike WiEngine, where
 * elastic-out overshoots the end and springs back.
 */
public class EaseElasticOut extends EaseAction {
	protected EaseElasticOut(FiniteTimeAction inner) {
		super(inner);
	}

	public static EaseElasticOut make(FiniteTimeAction inner) {
		return new EaseElasticOut(inner);
	}
}
