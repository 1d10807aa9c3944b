/*
 * Restores a download item from a Parcel by reading its fields in a fixed order that must match
 * how the item was written.
 */
package com.meltavex.sdk.download;

import android.os.Parcel;
import android.os.Parcelable;

final class AderDownloadItemCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		// The three strings are passed to the constructor in read order, then total size,
		// completed size and the auto-install byte follow; reordering any read corrupts every
		// later field.
		AderDownloadItem item = new AderDownloadItem(parcel.readString(),
				parcel.readString(), parcel.readString());
		item.setTotalSize(parcel.readInt());
		item.setCompleteSize(parcel.readInt());
		item.setAutoInstall(parcel.readByte() == 1);
		return item;
	}

	public Object[] newArray(int size) {
		return new AderDownloadItem[size];
	}
}
