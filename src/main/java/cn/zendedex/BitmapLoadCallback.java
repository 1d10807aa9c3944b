/*
 * Receives a finished load from ImageLoader and shows it in one AdImageView for one AdItem.
 */
package cn.zendedex;

import android.graphics.Bitmap;

public class BitmapLoadCallback {

	private final MA activity;
	private final AdItem item;
	private final AdImageView view;

	public BitmapLoadCallback(MA activity, AdItem item, AdImageView view) {
		this.activity = activity;
		this.item = item;
		this.view = view;
	}

	/**
	 * Does nothing when the MA instance has no imageLoader. For URLs ending in ".gif", the cached
	 * file is loaded again through loadGif instead of using the given bitmap.
	 */
	void onBitmapLoaded(Bitmap bitmap) {
		ImageLoader loader = activity.imageLoader;
		if (loader == null) {
			return;
		}
		if (item.getImageUrl().endsWith(".gif")) {
			view.setGifDrawable(loader.loadGif(activity, item.getImageUrl()));
		} else {
			view.setImageBitmap(bitmap);
		}
	}
}
