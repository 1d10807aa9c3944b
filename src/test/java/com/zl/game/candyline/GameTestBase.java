package com.zl.game.candyline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYRect;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Starts CandyActivity as Android does and drives it with the main Looper's clock, touches and keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<CandyActivity> controller;
	CandyActivity act;

	@Before
	public void startGame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(CandyActivity.class).setup();
		act = controller.get();
		for (int i = 0; i < 100 && !(top() instanceof GameMain); i++) {
			advance(0.1f);
		}
	}

	void advance(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The layer of the running scene, inside a transition if there is one. */
	static Node top() {
		Node n = Director.getInstance().getRunningScene();
		while (n instanceof Scene && n.getChildCount() > 0) {
			n = n.getChildren().get(0);
		}
		return n instanceof Scene ? null : n;
	}

	/** Sends a touch at a point in GL coordinates (y up), as the finger would give it to the view. */
	void touch(int action, float x, float y) {
		float h = Director.getInstance().getWindowSize().height;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, h - y, 0);
		act.mGLView.dispatchTouchEvent(e);
		e.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(WYRect r) {
		tap(r.midX(), r.midY());
	}

	/** Taps the centre of a node (a Button, a sprite) on screen. */
	void tap(Node n) {
		tap(n.getAbsolutePosition().x, n.getAbsolutePosition().y);
	}

	void back() {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
