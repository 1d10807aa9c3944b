// Stand-in for WiEngine's Action: something a node runs on the engine's clock, telling its Callback as it starts and stops.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseWYObject {
	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float t);
	}

	protected Node target;
	protected Callback callback;

	public static Action from(int pointer) {
		BaseWYObject o = find(pointer);
		return o instanceof Action ? (Action) o : null;
	}

	public Node getTarget() {
		return target;
	}

	public void setCallback(Callback c) {
		callback = c;
	}

	public void start(Node t) {
		target = t;
		begin();
		if (callback != null)
			callback.onStart(getPointer());
	}

	protected void begin() {
	}

	public void stop() {
		if (callback != null)
			callback.onStop(getPointer());
	}

	/** Advances by dt seconds; true once the action is over. */
	public abstract boolean step(float dt);
}
