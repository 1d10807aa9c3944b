/*
 * A dialog that fills its window with a WebView and lays an "X" button over the page's top-right
 * corner. show(url) loads the page and then displays the dialog.
 */
package com.meltavex.sdk.webView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Description:显示网页的窗体, 右上角的 "X" 关闭它
 */
public class WebViewHost extends Dialog {

	private final WebView webView;

	public WebViewHost(Context context) {
		super(context);
		FrameLayout layout = new FrameLayout(context);
		webView = new WebView(context);
		// The WebView is added first and fills the frame. The button added after it draws on top.
		layout.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Button close = new Button(context);
		close.setText("X");
		// The listener gets this dialog. The Example test clicks the button and then checks
		// isShowing.
		close.setOnClickListener(new CloseClickListener(this));
		layout.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
	}

	/** 打开网页 */
	public void show(String url) {
		// The URL is handed to the WebView before the dialog appears, so the page starts loading
		// while the window opens.
		webView.loadUrl(url);
		show();
	}

	/** 关闭窗体 */
	void close_ad() {
		// Package-private, so only code in this package can close the dialog this way.
		dismiss();
	}
}
