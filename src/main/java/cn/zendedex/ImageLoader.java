/*
 * Loads ad images through a file cache keyed by the hex hash of the URL, plus a memory map of
 * decoded bitmaps. loadBitmap answers at once from memory or disk. Otherwise a thread fetches the
 * file, and decoding happens on the main looper before BitmapLoadCallback receives the result.
 * After release the map is empty and pending loads decode nothing.
 */
package cn.zendedex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private boolean released = false;

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	static File cacheFile(Context context, String url) {
		return new File(context.getCacheDir(), "zendedex/" + Integer.toHexString(url.hashCode()));
	}

	/**
	 * Downloads only when the file is absent. Data goes to .tmp first, so a partial write never
	 * appears under the name that exists() checks.
	 */
	static File fetch(Context context, String url) throws IOException {
		File file = cacheFile(context, url);
		if (!file.exists()) {
			byte[] data = AdUtils.http(url, null);
			file.getParentFile().mkdirs();
			File tmp = new File(file.getPath() + ".tmp");
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			tmp.renameTo(file);
		}
		return file;
	}

	private Bitmap decode(String url) {
		Bitmap bitmap = BitmapFactory.decodeFile(cacheFile(context, url).getPath());
		if (bitmap != null) {
			bitmaps.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Returns null when a download is needed. The callback then runs later, only if decoding
	 * succeeds and release has not been called.
	 */
	public Bitmap loadBitmap(final String url, final BitmapLoadCallback callback) {
		Bitmap bitmap = bitmaps.get(url);
		if (bitmap == null && cacheFile(context, url).exists()) {
			bitmap = decode(url);
		}
		if (bitmap != null) {
			return bitmap;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					fetch(context, url);
				} catch (IOException e) {
					Log.w("spot", "image not loaded", e);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						Bitmap loaded = released ? null : decode(url);
						if (loaded != null) {
							callback.onBitmapLoaded(loaded);
						}
					}
				});
			}
		}.start();
		return null;
	}

	public Drawable loadGif(Context context, String url) {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(cacheFile(context, url).getPath()));
	}

	public void release() {
		released = true;
		bitmaps.clear();
	}
}
