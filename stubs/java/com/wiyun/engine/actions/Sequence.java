// Stand-in for WiEngine's Sequence: runs its actions one after another, each starting and stopping in turn.
package com.wiyun.engine.actions;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] actions;
	private int current;
	private float currentStart;
	private boolean currentStarted;

	protected Sequence(FiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static Sequence make(FiniteTimeAction... actions) {
		return new Sequence(actions);
	}

	@Override
	protected void begin() {
		super.begin();
		current = 0;
		currentStart = 0;
		currentStarted = false;
	}

	@Override
	protected void update(float t) {
		float e = t * duration;
		while (current < actions.length) {
			FiniteTimeAction a = actions[current];
			if (!currentStarted) {
				a.start(target);
				currentStarted = true;
			}
			if (e < currentStart + a.getDuration()) {
				a.set((e - currentStart) / a.getDuration());
				return;
			}
			a.stop();
			currentStart += a.getDuration();
			current++;
			currentStarted = false;
		}
	}

	@Override
	public Sequence reverse() {
		FiniteTimeAction[] r = new FiniteTimeAction[actions.length];
		for (int i = 0; i < r.length; i++)
			r[i] = actions[r.length - 1 - i].reverse();
		return make(r);
	}
}
