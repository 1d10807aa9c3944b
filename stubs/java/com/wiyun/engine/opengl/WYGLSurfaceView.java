// Stand-in for WiEngine's WYGLSurfaceView: a View that binds the Director, ticks its clock on the main Looper and hands it input.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * This is a plain View, so nothing is drawn; WiEngine's WYGLSurfaceView is a GLSurfaceView that
 * renders each frame with OpenGL on its own render thread.
 */
public class WYGLSurfaceView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long last;
	private final Runnable tick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			if (!Director.getInstance().isPaused())
				Director.getInstance().tick((now - last) / 1000f);
			last = now;
			handler.postDelayed(this, 16);
		}
	};

	public WYGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Director.getInstance().bind(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
		Director.getInstance().surfaceCreated();
		last = SystemClock.uptimeMillis();
		handler.postDelayed(tick, 16);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tick);
		Director.getInstance().surfaceDestroyed();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0)
			Director.getInstance().surfaceChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Director.getInstance().touch(event);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Director.getInstance().keyDown(event) || super.onKeyDown(keyCode, event);
	}
}
