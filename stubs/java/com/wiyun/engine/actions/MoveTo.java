// Stand-in for WiEngine's MoveTo: moves the node from one point to another.
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	private final float x1, y1, x2, y2;

	protected MoveTo(float duration, float x1, float y1, float x2, float y2) {
		super(duration);
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public static MoveTo make(float duration, float x1, float y1, float x2, float y2) {
		return new MoveTo(duration, x1, y1, x2, y2);
	}

	@Override
	protected void update(float t) {
		target.setPosition(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
	}

	@Override
	public MoveTo reverse() {
		return make(duration, x2, y2, x1, y1);
	}
}
