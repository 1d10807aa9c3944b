/*
 * Shows both halves of the package in use. A download item is parcelled and read back, with its
 * fields printed, and then a WebViewHost is opened on a page and closed by clicking its "X"
 * button. The isShowing results before and after the click are printed rather than asserted.
 */
package com.meltavex.sdk.example;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;

import com.meltavex.sdk.download.AderDownloadItem;
import com.meltavex.sdk.webView.WebViewHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Example: parcels a download item and reads it back, then opens a WebViewHost and closes it with "X". */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		AderDownloadItem item = new AderDownloadItem("http://127.0.0.1/game.apk", "game", "/sdcard/game.apk");
		item.setTotalSize(2048);
		item.setCompleteSize(512);
		item.setAutoInstall(true);
		Parcel p = Parcel.obtain();
		p.writeParcelable(item, 0);
		p.setDataPosition(0);
		// Reading with the class's own loader and expected type returns an AderDownloadItem built
		// by its CREATOR.
		AderDownloadItem back = p.readParcelable(AderDownloadItem.class.getClassLoader(), AderDownloadItem.class);
		p.recycle();
		System.out.println("read back: " + back.getUrl() + " " + back.getName() + " " + back.getPath() + " "
				+ back.getCompleteSize() + "/" + back.getTotalSize() + " autoInstall=" + back.isAutoInstall());

		// The dialog needs an Activity context, so a Robolectric activity is built and set up
		// first.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		WebViewHost host = new WebViewHost(act);
		host.show("http://127.0.0.1/ad.html");
		ArrayList<View> views = new ArrayList<View>();
		// The button has no id, so it is found by its "X" text in the dialog's decor view.
		host.getWindow().getDecorView().findViewsWithText(views, "X", View.FIND_VIEWS_WITH_TEXT);
		System.out.println("host showing http://127.0.0.1/ad.html: " + host.isShowing());
		// Clicking the first match is expected to close the dialog, and the next line prints
		// isShowing to show the result.
		views.get(0).performClick();
		System.out.println("after clicking X, host open: " + host.isShowing());
	}
}
