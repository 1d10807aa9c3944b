// Stand-in for WiEngine's Director: the scene stack, the window, lifecycle listeners, the clock's tick and input dispatch.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static final Director INSTANCE = new Director();
	private final List<Scene> scenes = new ArrayList<>();
	private final List<IDirectorLifecycleListener> listeners = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private Context context;
	private float width, height;
	private boolean paused, displayFPS;
	private Button pressed;

	public static Director getInstance() {
		return INSTANCE;
	}

	/** Called by a new WYGLSurfaceView: drops what an earlier view left and takes the display's size. */
	public void bind(Context c) {
		reset();
		context = c;
		DisplayMetrics m = c.getResources().getDisplayMetrics();
		width = m.widthPixels;
		height = m.heightPixels;
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		return WYSize.make(width, height);
	}

	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, height - y);
	}

	public void addLifecycleListener(IDirectorLifecycleListener l) {
		listeners.add(l);
	}

	private List<IDirectorLifecycleListener> listeners() {
		return new ArrayList<>(listeners);
	}

	public void setDisplayFPS(boolean show) {
		displayFPS = show;
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void pushScene(Scene s) {
		if (getRunningScene() != null)
			getRunningScene().onExit();
		scenes.add(s);
		s.onEnter();
		s.onEnterTransitionDidFinish();
	}

	public void replaceScene(Scene s) {
		if (!scenes.isEmpty())
			leave(scenes.remove(scenes.size() - 1));
		pushScene(s);
	}

	public void popScene() {
		if (scenes.isEmpty())
			return;
		leave(scenes.remove(scenes.size() - 1));
		Scene s = getRunningScene();
		if (s != null) {
			s.onEnter();
			s.onEnterTransitionDidFinish();
		}
	}

	private void leave(Scene s) {
		s.onExit();
		s.cleanup();
	}

	/** Runs the task on the engine's clock, at the next tick. */
	public void runThread(Runnable r) {
		tasks.add(r);
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
		for (IDirectorLifecycleListener l : listeners())
			l.onDirectorPaused();
	}

	public void resume() {
		paused = false;
		for (IDirectorLifecycleListener l : listeners())
			l.onDirectorResumed();
	}

	public void end() {
		for (IDirectorLifecycleListener l : listeners())
			l.onDirectorEnded();
		reset();
	}

	private void reset() {
		if (getRunningScene() != null)
			getRunningScene().onExit();
		scenes.clear();
		listeners.clear();
		tasks.clear();
		pressed = null;
		paused = false;
		Scheduler.getInstance().reset();
		TextureManager.getInstance().removeAllTextures();
		BaseWYObject.releaseAll();
	}

	/** No pixels are read: the listeners are told the path as a capture would. */
	public void makeScreenshot(String path) {
		for (IDirectorLifecycleListener l : listeners())
			l.onDirectorScreenCaptured(path);
	}

	public void surfaceCreated() {
		for (IDirectorLifecycleListener l : listeners())
			l.onSurfaceCreated();
	}

	public void surfaceChanged(int w, int h) {
		width = w;
		height = h;
		for (IDirectorLifecycleListener l : listeners())
			l.onSurfaceChanged(w, h);
	}

	public void surfaceDestroyed() {
		for (IDirectorLifecycleListener l : listeners())
			l.onSurfaceDestroyed();
	}

	/** One step of the engine's clock: queued runThread tasks, then timers and actions. */
	public void tick(float dt) {
		List<Runnable> now = new ArrayList<>(tasks);
		tasks.clear();
		for (Runnable r : now)
			r.run();
		Scheduler.getInstance().tick(dt);
	}

	/** The running scene's nodes, front-most first. */
	private List<Node> frontToBack() {
		List<Node> nodes = new ArrayList<>();
		if (getRunningScene() != null)
			getRunningScene().visit(nodes);
		Collections.reverse(nodes);
		return nodes;
	}

	/** A touch goes to the front-most Button under it, else to the touch-enabled layers until one takes it. */
	public boolean touch(MotionEvent e) {
		int a = e.getActionMasked();
		WYPoint p = convertToGL(e.getX(), e.getY());
		List<Node> nodes = frontToBack();
		if (a == MotionEvent.ACTION_DOWN) {
			pressed = null;
			for (Node n : nodes)
				if (n instanceof Button && ((Button) n).hit(p)) {
					pressed = (Button) n;
					return true;
				}
		} else if (pressed != null) {
			Button b = pressed;
			if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL)
				pressed = null;
			if (a == MotionEvent.ACTION_UP && b.hit(p))
				b.click();
			return true;
		}
		for (Node n : nodes) {
			if (!(n instanceof Layer) || !((Layer) n).isTouchEnabled())
				continue;
			Layer l = (Layer) n;
			if (a == MotionEvent.ACTION_DOWN ? l.wyTouchesBegan(e)
					: a == MotionEvent.ACTION_MOVE ? l.wyTouchesMoved(e) : a == MotionEvent.ACTION_UP && l.wyTouchesEnded(e))
				return true;
		}
		return false;
	}

	/** A key goes to the key-enabled layers, higher key priority first, until one takes it. */
	public boolean keyDown(KeyEvent e) {
		List<Layer> layers = new ArrayList<>();
		for (Node n : frontToBack())
			if (n instanceof Layer && ((Layer) n).isKeyEnabled())
				layers.add((Layer) n);
		layers.sort((l1, l2) -> Integer.compare(l2.getKeyPriority(), l1.getKeyPriority()));
		for (Layer l : layers)
			if (l.wyKeyDown(e))
				return true;
		return false;
	}
}
