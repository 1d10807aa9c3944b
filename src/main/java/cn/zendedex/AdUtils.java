/*
 * Static helpers shared by the ad components: the stored app key and download records, manifest
 * lookups, network and storage checks, HTTP transfer, APK paths and install intents, and
 * notifications. APKs live under zendedex/ on external storage, named by package. saveDownloadInfo
 * maps each download URL to its package so installIntent can find the file again. The package
 * callbacks keep MA.installedPackages current, and cachedAds uses that collection to drop ads for
 * installed apps. onUserPresent combines cachedAds and notice into a notification that opens the
 * activity class PopManager returns.
 */
package cn.zendedex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;

public class AdUtils {

	/**
	 * onUserPresent posts with this single id, so a new notice replaces the previous one.
	 */
	static final int NOTIFY_ID = 141972490;

	public static void init(Context context) {
		AdConfig.init(context.getApplicationContext());
	}

	public static void saveAppKey(String key, Context context) {
		SpotPrefs.putString(context, "appKey", key);
	}

	public static String readAppKey(Context context) {
		return SpotPrefs.getString(context, "appKey", null);
	}

	public static Class findActivityClass(Context context, Class cls) {
		return findClass(context, PackageManager.GET_ACTIVITIES, cls);
	}

	public static Class findReceiverClass(Context context, Class cls) {
		return findClass(context, PackageManager.GET_RECEIVERS, cls);
	}

	/**
	 * Returns cls only when the manifest declares a component of the requested kind with exactly
	 * that class name; otherwise it returns null.
	 */
	private static Class findClass(Context context, int flag, Class cls) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
			// A package that declares no component of the requested kind leaves the array null,
			// which the loop guard handles.
			ComponentInfo[] parts = flag == PackageManager.GET_ACTIVITIES ? info.activities : info.receivers;
			for (int i = 0; parts != null && i < parts.length; i++) {
				if (cls.getName().equals(parts[i].name)) {
					return cls;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The stream is closed whether or not decoding succeeds, and a missing asset gives null.
	 */
	public static Drawable getAssetDrawable(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return Drawable.createFromStream(in, name);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static int dipToPx(Context context, int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 1.33 is 13.3 + 0.5, truncated to 13, and at density 2.75 it is 27.5 + 0.5 = 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static boolean isNetwork(Context context, int type) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// False when there is no active network, when it is not connected, or when it is of
		// another type.
		return info != null && info.isConnected() && info.getType() == type;
	}

	public static boolean isMobileNetwork(Context context) {
		return isNetwork(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isWifiNetwork(Context context) {
		return isNetwork(context, ConnectivityManager.TYPE_WIFI);
	}

	public static void openApp(Context context, String packageName) {
		// Nothing happens when the package has no launch intent. NEW_TASK is needed because
		// context need not be an Activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** Free space on the SD card, in MB. */
	public static long getSdAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplying as long before dividing avoids int overflow, and the division truncates, so
		// 1.9 MB free reports 1.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
	}

	public static void saveDownloadInfo(AdItem item, Context context) {
		// The key is "dl_" plus the download URL and the value is the package name. installIntent
		// reads it back to locate the APK.
		SpotPrefs.putString(context, "dl_" + item.getDownloadUrl(), item.getPackageName());
	}

	/**
	 * The path depends only on the package name, so downloading the same package again overwrites
	 * the earlier file.
	 */
	static File apkFile(String packageName) {
		return new File(Environment.getExternalStorageDirectory(), "zendedex/" + packageName + ".apk");
	}

	public static boolean isApkCached(String packageName) {
		return apkFile(packageName).exists();
	}

	static Intent installIntent(Context context, String url) {
		// The file name comes from the record saveDownloadInfo wrote for this URL, so that call
		// must come first.
		File apk = apkFile(SpotPrefs.getString(context, "dl_" + url, ""));
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public static void installApk(Context context, String url) {
		context.startActivity(installIntent(context, url));
	}

	/**
	 * Rebuilds the list from the "curad" JSON stored by AdLoadThread. It returns null when the
	 * stored text is missing or is not a JSON array.
	 */
	static AdList cachedAds(Context context) {
		try {
			AdList list = AdList.parse(SpotPrefs.getString(context, "curad", ""));
			// With hideInstallApp on, which is the default, ads whose package is in
			// installedPackages are removed through the iterator, which allows removal during the
			// loop.
			if (AdConfig.getInstance().isHideInstallApp(context)) {
				for (Iterator<AdItem> it = list.getAds().iterator(); it.hasNext();) {
					if (MA.installedPackages.contains(it.next().getPackageName())) {
						it.remove();
					}
				}
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns the whole response body. A non-null post is sent as a UTF-8 form body, and
	 * setDoOutput makes the request a POST. Any status other than 200 throws an IOException naming
	 * the URL and the code.
	 */
	static byte[] http(String url, String post) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Allows ten seconds to connect and twenty per read, so a stalled server ends in an
		// exception instead of holding the thread.
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		if (post != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			try {
				out.write(post.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + ": HTTP " + con.getResponseCode());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = con.getInputStream();
		try {
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the copy.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	/**
	 * Auto-cancel follows the isAutoCleanNotifi setting. Callers add the content intent or
	 * progress; Downloader also overrides auto-cancel for its progress notice.
	 */
	static Notification.Builder notice(Context context, int icon, String title, String text) {
		return new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title).setContentText(text)
				.setAutoCancel(AdConfig.getInstance().isAutoCleanNotifi(context));
	}

	static NotificationManager notifications(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The contains check keeps installedPackages free of repeats. The package is also added to
	 * MA.dismissedIds on every call.
	 */
	public static void onPackageAdded(String packageName, Context context) {
		if (!MA.installedPackages.contains(packageName)) {
			MA.installedPackages.add(packageName);
		}
		MA.dismissedIds.add(packageName);
	}

	public static void onPackageRemoved(String packageName, Context context) {
		MA.installedPackages.remove(packageName);
	}

	public static void onUserPresent(Context context) {
		AdList list = cachedAds(context);
		Class cls = PopManager.getActivityClass(context);
		// Nothing is posted when there are no cached ads or PopManager gives no activity class.
		if (list == null || list.getAds().isEmpty() || cls == null) {
			return;
		}
		// The whole AdList goes along as a Serializable extra, with spottype set to true. NEW_TASK
		// is needed because context need not be an Activity.
		Intent intent = new Intent(context, cls).putExtra("spottype", true).putExtra("ads", list)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
		// 0, so tapping opens the latest list.
		PendingIntent open = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notifications(context).notify(NOTIFY_ID, notice(context, context.getApplicationInfo().icon, "精品推荐",
				list.getAds().size() + "款精选应用，点击查看").setContentIntent(open).build());
	}
}
