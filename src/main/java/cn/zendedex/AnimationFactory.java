/*
 * Builds 400 ms animations: a zoom from half size about the view's centre, horizontal slides
 * measured in parent widths, and fades. The next and previous pairs mirror each other so the
 * outgoing and incoming views move together. For example, nextOut goes from 0 to -1 width while
 * nextIn goes from +1 to 0.
 */
package cn.zendedex;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	private static final int DURATION = 400;

	private static Animation slide(float from, float to) {
		// X values are fractions of the parent width, and Y stays at 0 throughout.
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		a.setDuration(DURATION);
		return a;
	}

	private static Animation fade(float from, float to) {
		Animation a = new AlphaAnimation(from, to);
		a.setDuration(DURATION);
		return a;
	}

	public static Animation showAnimation() {
		Animation a = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(DURATION);
		return a;
	}

	public static Animation nextIn() {
		return slide(1, 0);
	}

	public static Animation nextOut() {
		return slide(0, -1);
	}

	public static Animation previousIn() {
		return slide(-1, 0);
	}

	public static Animation previousOut() {
		return slide(0, 1);
	}

	public static Animation fadeIn() {
		return fade(0, 1);
	}

	public static Animation fadeOut() {
		return fade(1, 0);
	}
}
