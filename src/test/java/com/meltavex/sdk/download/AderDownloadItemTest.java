/*
 * Checks that an AderDownloadItem written to a Parcel and read back keeps its url, name, path,
 * both sizes and its auto-install flag.
 */
package com.meltavex.sdk.download;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AderDownloadItemTest {
	@Test
	public void itemReadBackFromParcelKeepsEveryField() {
		AderDownloadItem item = new AderDownloadItem("http://127.0.0.1/a.apk", "a", "/sdcard/a.apk");
		item.setTotalSize(300);
		item.setCompleteSize(120);
		item.setAutoInstall(true);
		Parcel p = Parcel.obtain();
		// Writing through writeParcelable and rewinding to position 0 before reading exercises
		// both writeToParcel and the class's CREATOR.
		p.writeParcelable(item, 0);
		p.setDataPosition(0);
		AderDownloadItem back = p.readParcelable(AderDownloadItem.class.getClassLoader(), AderDownloadItem.class);
		p.recycle();
		assertEquals("http://127.0.0.1/a.apk", back.getUrl());
		assertEquals("a", back.getName());
		assertEquals("/sdcard/a.apk", back.getPath());
		// Non-default values (300, 120, true) make sure the setters' values, not the constructor
		// defaults of 0 and false, made the round trip.
		assertEquals(300, back.getTotalSize());
		assertEquals(120, back.getCompleteSize());
		assertTrue(back.isAutoInstall());
	}
}
