/*
 * Sends debug text to logcat under the fixed tag "meltavex".
 */
package com.meltavex.sdk.systeminfo;

import android.util.Log;

public final class DebugLog {

	public static void log(String msg) {
		Log.d("meltavex", msg);
	}
}
