/*
 * Loads the cached ad list on a background thread, then on the main thread starts the configured
 * ad screen in a new task, with the list passed as the "ads" extra.
 */
package cn.zendedex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class SpotShowTask extends AsyncTask<Void, Void, AdList> {

	private final Context context;

	public SpotShowTask(Context context) {
		this.context = context;
	}

	@Override
	protected AdList doInBackground(Void... params) {
		return AdUtils.cachedAds(context);
	}

	@Override
	protected void onPostExecute(AdList list) {
		Class cls = PopManager.getActivityClass(context);
		// Shows nothing when the list is null or empty, when no screen class resolves, or when
		// MA.active is true. The tests reset MA.active before each case.
		if (list == null || list.getAds().isEmpty() || cls == null || MA.active) {
			return;
		}
		context.startActivity(new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ads", list));
	}
}
