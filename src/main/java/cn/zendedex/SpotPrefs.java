/*
 * Static access to the private "zendedex_spot" SharedPreferences, which holds the ad settings, the
 * app key, download records and the cached ad list.
 */
package cn.zendedex;

import android.content.Context;
import android.content.SharedPreferences;

public class SpotPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("zendedex_spot", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so a later read sees the value at once, and a call on the
		// main thread waits for the disk write.
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
