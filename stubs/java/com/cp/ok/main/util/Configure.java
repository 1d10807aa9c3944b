// Stand-in for the ad library's build settings (com.cp.ok.main.util.Configure).
package com.cp.ok.main.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Configure {
	public static boolean isGooglePlay() {
		return false;
	}

	public static String getChannel(Context ctx) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Object v = ai.metaData == null ? null : ai.metaData.get("UMENG_CHANNEL");
			return v == null ? "" : v.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
