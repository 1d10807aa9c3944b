/*
 * Background thread that fetches the ad list for the app key and stores the raw JSON under "curad"
 * for AdUtils.cachedAds.
 */
package cn.zendedex;

import android.content.Context;
import android.util.Log;

public class AdLoadThread extends Thread {

	private final Context context;

	public AdLoadThread(Context context) {
		this.context = context.getApplicationContext();
		AdConfig.init(this.context);
	}

	@Override
	public void run() {
		try {
			String json = new String(AdUtils.http(AdConfig.LIST_URL + "?key=" + PopManager.getAppKey(context), null),
					"UTF-8");
			// The parse result is discarded; it only makes a malformed reply throw before the
			// stored list is overwritten.
			AdList.parse(json);
			SpotPrefs.putString(context, "curad", json);
		} catch (Exception e) {
			Log.w("spot", "ad list not loaded", e);
		}
	}
}
