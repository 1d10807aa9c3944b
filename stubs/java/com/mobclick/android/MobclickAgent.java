// Stand-in for the analytics SDK's online parameters (com.mobclick.android.MobclickAgent).
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	/** The SharedPreferences file that holds the online settings. */
	public static final String PREFS = "mobclick_online_config";

	public static String getConfigParams(Context ctx, String key) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
