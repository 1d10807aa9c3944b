/*
 * AsyncTask that POSTs to params[0] with params[1] followed by "key=" and the app key as the body,
 * and returns whether the server answered 200.
 */
package cn.zendedex;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public class ReportTask extends AsyncTask<String, Void, Boolean> {

	private final Context context;

	public ReportTask(Context context) {
		this.context = context.getApplicationContext();
		AdConfig.init(this.context);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// key= is appended directly, so params[1] must already end with a separator such as &
			// or be empty.
			AdUtils.http(params[0], params[1] + "key=" + PopManager.getAppKey(context));
			return true;
		} catch (IOException e) {
			Log.w("spot", "click not reported", e);
			return false;
		}
	}
}
