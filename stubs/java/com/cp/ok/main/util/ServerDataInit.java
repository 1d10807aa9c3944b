// Stand-in for the ad library's start-up loader (com.cp.ok.main.util.ServerDataInit).
package com.cp.ok.main.util;

import android.app.Activity;

import cn.zendedex.PopManager;

public class ServerDataInit {
	public void initServer(Activity act, boolean b) {
		PopManager.getInstance(act).loadSpotAds();
	}
}
