// Stand-in for WiEngine's Scheduler: timers, once-selectors and running actions, stepped by the Director's clock.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Scheduler extends BaseWYObject {
	private static final Scheduler INSTANCE = new Scheduler();
	private final List<Timer> timers = new ArrayList<>();
	private final List<Running> actions = new ArrayList<>();

	private static class Running {
		final Node node;
		final Action action;
		boolean started;

		Running(Node node, Action action) {
			this.node = node;
			this.action = action;
		}
	}

	public static Scheduler getInstance() {
		return INSTANCE;
	}

	public void schedule(Timer t) {
		t.elapsed = 0;
		if (!timers.contains(t))
			timers.add(t);
	}

	public void unschedule(Timer t) {
		timers.remove(t);
	}

	void scheduleOnce(Node owner, TargetSelector s, float delay) {
		Timer t = new Timer(s, delay);
		t.owner = owner;
		t.once = true;
		timers.add(t);
	}

	void runAction(Node node, Action action) {
		actions.add(new Running(node, action));
	}

	void cleanup(Node node) {
		timers.removeIf(t -> t.owner == node);
		actions.removeIf(r -> r.node == node);
	}

	void reset() {
		timers.clear();
		actions.clear();
	}

	/** Timers and actions of nodes outside the running scene wait until their node enters it. */
	void tick(float dt) {
		for (Timer t : new ArrayList<>(timers)) {
			if (!timers.contains(t) || (t.owner != null && !t.owner.isRunning()))
				continue;
			t.elapsed += dt;
			if (t.elapsed < t.interval)
				continue;
			t.elapsed -= t.interval;
			if (t.once)
				timers.remove(t);
			t.selector.invoke();
		}
		for (Running r : new ArrayList<>(actions)) {
			if (!actions.contains(r) || !r.node.isRunning())
				continue;
			if (!r.started) {
				r.started = true;
				r.action.start(r.node);
			}
			if (r.action.step(dt))
				actions.remove(r);
		}
	}
}
