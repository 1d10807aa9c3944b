/*
 * Shows a WebViewHost over a bare Robolectric activity, then searches its window's decor view for
 * views whose text is "X". Exactly one must be found, and clicking it must leave the host no
 * longer showing.
 */
package com.meltavex.sdk.webView;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewHostTest {
	@Test
	public void clickOnCloseControlClosesHost() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		WebViewHost host = new WebViewHost(act);
		host.show("http://127.0.0.1/ad.html");
		assertTrue(host.isShowing());
		ArrayList<View> found = new ArrayList<View>();
		host.getWindow().getDecorView().findViewsWithText(found, "X", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
		assertFalse(host.isShowing());
	}
}
