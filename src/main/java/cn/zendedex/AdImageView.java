/*
 * ImageView that keeps a reference to a separately set drawable so it can stop or free that
 * drawable before another one replaces it.
 */
package cn.zendedex;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AdImageView extends ImageView {

	private Drawable gif;

	public AdImageView(Context context) {
		super(context);
	}

	/**
	 * Releases the previous drawable first, then starts the new one if it is Animatable.
	 */
	public void setGifDrawable(Drawable drawable) {
		releaseGif();
		gif = drawable;
		setImageDrawable(drawable);
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	public boolean isGif() {
		return gif != null;
	}

	/**
	 * Stops an Animatable, or recycles the bitmap of a plain BitmapDrawable; isGif returns false
	 * afterwards.
	 */
	public void releaseGif() {
		if (gif instanceof Animatable) {
			((Animatable) gif).stop();
		} else if (gif instanceof BitmapDrawable && ((BitmapDrawable) gif).getBitmap() != null) {
			((BitmapDrawable) gif).getBitmap().recycle();
		}
		gif = null;
	}
}
