// Stand-in for WiEngine's Button: shows its normal node and fires its selector when a touch ends inside its box.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private final TargetSelector selector;

	protected Button(Node normal, TargetSelector selector) {
		this.selector = selector;
		setContentSize(normal.getWidth(), normal.getHeight());
		normal.setAnchor(0, 0);
		normal.setPosition(0, 0);
		addChild(normal);
	}

	/** The selected, disabled and focused looks are not kept: nothing is drawn. */
	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selector);
	}

	/** True if p is in this button's box on screen, and it and its ancestors are visible in the running scene. */
	boolean hit(WYPoint p) {
		Node n = this;
		for (; n.getParent() != null; n = n.getParent())
			if (!n.isVisible())
				return false;
		if (!n.isVisible() || n != Director.getInstance().getRunningScene())
			return false;
		WYPoint a = convertToWorldSpace(0, 0), b = convertToWorldSpace(getWidth(), getHeight());
		return WYRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y)).containsPoint(p);
	}

	void click() {
		selector.invoke();
	}
}
