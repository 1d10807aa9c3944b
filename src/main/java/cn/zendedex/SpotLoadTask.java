/*
 * Background thread that downloads the image file of each ad from AdUtils.cachedAds into the
 * ImageLoader cache. It logs and skips any image that fails, and does nothing when no list is
 * cached.
 */
package cn.zendedex;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class SpotLoadTask extends Thread {

	private final Context context;

	public SpotLoadTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		AdList list = AdUtils.cachedAds(context);
		for (int i = 0; list != null && i < list.getAds().size(); i++) {
			try {
				ImageLoader.fetch(context, list.getAds().get(i).getImageUrl());
			} catch (IOException e) {
				Log.w("spot", "image not loaded", e);
			}
		}
	}
}
