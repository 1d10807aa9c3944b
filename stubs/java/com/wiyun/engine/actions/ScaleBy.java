// Stand-in for WiEngine's ScaleBy: multiplies the node's scale by a factor.
package com.wiyun.engine.actions;

public class ScaleBy extends IntervalAction {
	private final float by;
	private float sx, sy;

	protected ScaleBy(float duration, float by) {
		super(duration);
		this.by = by;
	}

	public static ScaleBy make(float duration, float by) {
		return new ScaleBy(duration, by);
	}

	@Override
	protected void begin() {
		super.begin();
		sx = target.getScaleX();
		sy = target.getScaleY();
	}

	@Override
	protected void update(float t) {
		float f = 1 + (by - 1) * t;
		target.setScaleX(sx * f);
		target.setScaleY(sy * f);
	}

	@Override
	public ScaleBy reverse() {
		return make(duration, 1 / by);
	}
}
