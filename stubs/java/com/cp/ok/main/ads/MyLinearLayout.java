// Stand-in for the ad library's ad bar (com.cp.ok.main.ads.MyLinearLayout).
package com.cp.ok.main.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	public MyLinearLayout(Context context) {
		super(context);
	}
}
