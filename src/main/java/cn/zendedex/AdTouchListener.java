/*
 * Treats a short tap on an ad as a click, while the gesture detector of the MA instance gets every
 * event so it can recognise flings.
 */
package cn.zendedex;

import android.view.MotionEvent;
import android.view.View;

public class AdTouchListener implements View.OnTouchListener {

	private final MA activity;
	private final AdItem item;

	public AdTouchListener(MA activity, AdItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.downX = event.getX();
			activity.downY = event.getY();
		}
		boolean fling = activity.gestureDetector.onTouchEvent(event);
		int slop = AdUtils.dipToPx(activity, 10);
		// A click needs no detected fling and an up event within 10 dp of the down point on both
		// axes. At density 2 the slop is 20 px, so a finger that moved 25 px opens nothing.
		if (!fling && event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - activity.downX) < slop
				&& Math.abs(event.getY() - activity.downY) < slop) {
			activity.openAd(item);
		}
		// Returning true keeps the rest of the gesture, including ACTION_UP, coming to this
		// listener.
		return true;
	}
}
