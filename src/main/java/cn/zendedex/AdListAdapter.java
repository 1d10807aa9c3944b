/*
 * Supplies ListView rows from the ads field of the MA instance, each row an icon next to the app
 * name. Icons come from that instance's imageLoader. A bitmap that is already available is shown
 * at once. Otherwise the default drawable is shown, and a BitmapLoadCallback swaps in the image
 * when the background load finishes.
 */
package cn.zendedex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class AdListAdapter extends BaseAdapter {

	private final MA activity;

	public AdListAdapter(MA activity, ListView listView) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.ads.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdItem item = activity.ads.get(position);
		LinearLayout row = new LinearLayout(activity);
		int pad = AdUtils.dipToPx(activity, 8);
		row.setPadding(pad, pad, pad, pad);
		row.setGravity(Gravity.CENTER_VERTICAL);
		AdImageView icon = new AdImageView(activity);
		// Without an imageLoader the row keeps the default drawable and no load is started.
		Bitmap bitmap = activity.imageLoader == null ? null
				: activity.imageLoader.loadBitmap(item.getImageUrl(), new BitmapLoadCallback(activity, item, icon));
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageDrawable(activity.defaultDrawable);
		}
		// 48 dp square; for example, at density 2.0 this is 48 × 2 + 0.5, truncated to 96 px.
		int size = AdUtils.dipToPx(activity, 48);
		row.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(activity);
		name.setText(item.getAppName());
		name.setTextColor(Color.BLACK);
		name.setPadding(pad, 0, 0, 0);
		row.addView(name);
		return row;
	}
}
