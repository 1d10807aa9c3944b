// Stand-in for the ad library's offer wall (com.cp.ok.main.list.PointTols); its SDK is absent.
package com.cp.ok.main.list;

import android.content.Context;

public class PointTols {
	private static final PointTols tols = new PointTols();

	public static PointTols getInstance() {
		return tols;
	}

	public void init(Context ctx, int channel, String key) {
	}

	public void loadOffer() {
	}
}
