/*
 * Downloads an APK on a new thread into a .tmp file beside its AdUtils.apkFile path, renames it
 * into place, and opens the install screen through the main-looper handler. When the download-list
 * setting is on, a notification keyed by the package name's hash shows progress. At the end it
 * becomes a tap-to-install notice. On failure the partial file is deleted, the notification is
 * cancelled and a toast is shown.
 */
package cn.zendedex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Downloader(Context context) {
		this.context = context.getApplicationContext();
	}

	public void download(final String packageName, final String appName, final String url) {
		// The same package always gives the same id, so a repeated download reuses its
		// notification.
		final int id = packageName.hashCode();
		final NotificationManager nm = AdUtils.notifications(context);
		final boolean show = AdConfig.getInstance().isShowDownloadListApp(context);
		if (show) {
			progress(nm, id, appName, 0);
		}
		new Thread() {
			@Override
			public void run() {
				File apk = AdUtils.apkFile(packageName);
				File tmp = new File(apk.getPath() + ".tmp");
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength is -1 when the server sends no length; then total > 0 fails
					// and progress stays at 0%.
					long total = con.getContentLength(), done = 0;
					int shown = 0;
					apk.getParentFile().mkdirs();
					InputStream in = con.getInputStream();
					try {
						OutputStream out = new FileOutputStream(tmp);
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
								done += n;
								// Updates only after at least 10 more points. For example, with
								// total 1,000,000 bytes, 105,000 bytes done gives 10%, shown
								// becomes 10, and the next update waits for 200,000.
								if (show && total > 0 && done * 100 / total >= shown + 10) {
									shown = (int) (done * 100 / total);
									progress(nm, id, appName, shown);
								}
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					// Because of the rename, the file isApkCached checks exists only once it is
					// complete.
					if (!tmp.renameTo(apk)) {
						throw new IOException("cannot write " + apk);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (show) {
								PendingIntent install = PendingIntent.getActivity(context, id,
										AdUtils.installIntent(context, url), PendingIntent.FLAG_UPDATE_CURRENT);
								nm.notify(id, AdUtils.notice(context, android.R.drawable.stat_sys_download_done, appName,
										"下载完成，点击安装").setContentIntent(install).build());
							}
							AdUtils.installApk(context, url);
						}
					});
				} catch (IOException e) {
					Log.w("spot", "download failed: " + url, e);
					tmp.delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							nm.cancel(id);
							AdUtils.showToast(context, appName + " 下载失败");
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Ongoing with auto-cancel off so it stays while the download runs. Each call replaces the
	 * notification with this id.
	 */
	private void progress(NotificationManager nm, int id, String appName, int percent) {
		nm.notify(id, AdUtils.notice(context, android.R.drawable.stat_sys_download, appName, "正在下载 " + percent + "%")
				.setOngoing(true).setAutoCancel(false).setProgress(100, percent, false).build());
	}
}
