// Stand-in for WiEngine's InstantAction: a finite action over at once.
package com.wiyun.engine.actions;

public class InstantAction extends FiniteTimeAction {
	protected InstantAction() {
		super(0);
	}
}
