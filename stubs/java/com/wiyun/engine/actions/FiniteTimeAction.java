// Stand-in for WiEngine's FiniteTimeAction: an action over a duration, applied as a fraction t from 0 to 1 (linear).
package com.wiyun.engine.actions;

public class FiniteTimeAction extends Action {
	protected final float duration;
	private float elapsed;

	protected FiniteTimeAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	public FiniteTimeAction reverse() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
	}

	protected void update(float t) {
	}

	public void set(float t) {
		update(t);
		if (callback != null)
			callback.onUpdate(getPointer(), t);
	}

	@Override
	protected void begin() {
		elapsed = 0;
	}

	/** Applies the end state, then tells the callback. */
	@Override
	public void stop() {
		set(1);
		super.stop();
	}

	@Override
	public boolean step(float dt) {
		elapsed += dt;
		if (elapsed >= duration) {
			stop();
			return true;
		}
		set(elapsed / duration);
		return false;
	}
}
