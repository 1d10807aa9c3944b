// Stand-in for WiEngine's Layer: a window-sized node that may take touches and keys (the defaults take none).
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	private boolean touchEnabled, keyEnabled;
	private int keyPriority;

	protected Layer() {
		WYSize s = Director.getInstance().getWindowSize();
		setAnchor(0, 0);
		setContentSize(s.width, s.height);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public boolean isKeyEnabled() {
		return keyEnabled;
	}

	public void setKeyPriority(int priority) {
		keyPriority = priority;
	}

	public int getKeyPriority() {
		return keyPriority;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}
}
