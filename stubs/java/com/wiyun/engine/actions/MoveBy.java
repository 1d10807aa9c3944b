// Stand-in for WiEngine's MoveBy: moves the node by an offset from where it starts.
package com.wiyun.engine.actions;

public class MoveBy extends IntervalAction {
	private final float dx, dy;
	private float x0, y0;

	protected MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	protected void begin() {
		super.begin();
		x0 = target.getPositionX();
		y0 = target.getPositionY();
	}

	@Override
	protected void update(float t) {
		target.setPosition(x0 + dx * t, y0 + dy * t);
	}

	@Override
	public MoveBy reverse() {
		return make(duration, -dx, -dy);
	}
}
