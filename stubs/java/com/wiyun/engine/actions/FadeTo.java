// Stand-in for WiEngine's FadeTo: changes the node's alpha (0-255) from one value to another.
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
	private final int to;
	private final boolean fromNode;
	private int from;

	protected FadeTo(float duration, int from, int to, boolean fromNode) {
		super(duration);
		this.from = from;
		this.to = to;
		this.fromNode = fromNode;
	}

	public static FadeTo make(float duration, int from, int to) {
		return new FadeTo(duration, from, to, false);
	}

	@Override
	protected void begin() {
		super.begin();
		if (fromNode)
			from = target.getAlpha();
	}

	@Override
	protected void update(float t) {
		target.setAlpha(Math.round(from + (to - from) * t));
	}

	@Override
	public FadeTo reverse() {
		return make(duration, to, from);
	}
}
