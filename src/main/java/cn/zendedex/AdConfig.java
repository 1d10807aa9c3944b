/*
 * Holds the ad server endpoints and a set of display switches. init reads the ZENDEDEX_SERVER
 * manifest meta-data and derives LIST_URL and CLICK_URL from it; AdLoadThread and ReportTask run
 * it in their constructors before using those URLs. The singleton keeps no settings in fields:
 * each getter and setter goes straight to SpotPrefs, so values survive restarts and every caller
 * reads the same stored value.
 */
package cn.zendedex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AdConfig {

	public static String CLICK_URL;
	static String LIST_URL;
	private static AdConfig instance;

	public static AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}

	/**
	 * A non-null LIST_URL means init already succeeded, so later calls return at once. Each URL is
	 * the server value with a suffix appended, e.g. a server value S gives S + "ads" and S +
	 * "click". Any exception, such as a package with no meta-data bundle, is logged, and both URLs
	 * stay unset so a later call can try again.
	 */
	static void init(Context context) {
		if (LIST_URL != null) {
			return;
		}
		try {
			String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("ZENDEDEX_SERVER");
			LIST_URL = server + "ads";
			CLICK_URL = server + "click";
		} catch (Exception e) {
			Log.w("spot", "no ZENDEDEX_SERVER meta-data", e);
		}
	}

	public void setDownloadModel(int downloadModel, Context context) {
		SpotPrefs.putInt(context, "downloadModel", downloadModel);
	}

	public int getDownloadModel(Context context) {
		return SpotPrefs.getInt(context, "downloadModel", 3);
	}

	public void setAutoClose(boolean autoClose, Context context) {
		SpotPrefs.putBoolean(context, "autoClose", autoClose);
	}

	public boolean isAutoFinish(Context context) {
		return SpotPrefs.getBoolean(context, "autoClose", false);
	}

	public void setSpotNum(Context context, int spotNum) {
		SpotPrefs.putInt(context, "spotNum", spotNum);
	}

	public int getSpotNum(Context context) {
		return SpotPrefs.getInt(context, "spotNum", 5);
	}

	public void setHideInstallApp(boolean hide, Context context) {
		SpotPrefs.putBoolean(context, "hideInstallApp", hide);
	}

	public boolean isHideInstallApp(Context context) {
		// Defaults to true, so AdUtils.cachedAds drops ads for installed packages unless this is
		// switched off.
		return SpotPrefs.getBoolean(context, "hideInstallApp", true);
	}

	public void setShowDownloadListApp(boolean show, Context context) {
		SpotPrefs.putBoolean(context, "showDownloadList", show);
	}

	public boolean isShowDownloadListApp(Context context) {
		return SpotPrefs.getBoolean(context, "showDownloadList", true);
	}

	public void setAutoCleanNotifi(boolean autoClean, Context context) {
		SpotPrefs.putBoolean(context, "autoCleanNotifi", autoClean);
	}

	public boolean isAutoCleanNotifi(Context context) {
		return SpotPrefs.getBoolean(context, "autoCleanNotifi", true);
	}
}
