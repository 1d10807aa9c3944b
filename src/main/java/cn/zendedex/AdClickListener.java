/*
 * Forwards any click on the view it is attached to into openAd on the MA instance, always for the
 * same AdItem given at construction.
 */
package cn.zendedex;

import android.view.View;

public class AdClickListener implements View.OnClickListener {

	private final MA activity;
	private final AdItem item;

	public AdClickListener(MA activity, AdItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.openAd(item);
	}
}
