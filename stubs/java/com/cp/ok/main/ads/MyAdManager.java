// Stand-in for the ad library's ad manager (com.cp.ok.main.ads.MyAdManager).
package com.cp.ok.main.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.zendedex.PopManager;

public class MyAdManager {
	private static final MyAdManager manager = new MyAdManager();

	public static MyAdManager getManager() {
		return manager;
	}

	/**
	 * This stub ignores back and only finishes the activity.
	 */
	public void exitAd(Activity act, boolean back) {
		act.finish();
	}

	public void showPopAd(Activity act, boolean b) {
		PopManager.getInstance(act).showSpotAds();
	}

	public void toPlay(Context ctx, String packageName) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public void destory(Activity act) {
	}
}
