/*
 * Click handler that logs the click and asks its WebViewHost to close the ad it shows.
 */
package com.meltavex.sdk.webView;

import android.view.View;

import com.meltavex.sdk.systeminfo.DebugLog;

/**
 * Description:点击关闭窗体
 *
 */
final class CloseClickListener implements View.OnClickListener {

	/** 要关闭的窗体 */
	private WebViewHost host;

	/**
	 * @param host
	 *            要关闭的窗体
	 */
	CloseClickListener(WebViewHost host) {
		this.host = host;
	}

	/**
	 * 点击事件
	 * @param view
	 *            被点击的控件
	 */
	public final void onClick(final View view) {
		DebugLog.log("你点击了关闭");
		// The host is given at construction and is never null-checked here.
		host.close_ad();
	}
}
