/*
 * A download entry: a fixed url, name and target path, plus a mutable size, a progress count and
 * an auto-install flag. It is sent between components as a Parcelable, and writeToParcel fixes the
 * order in which its fields are written.
 */
package com.meltavex.sdk.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:一个下载项, 经 Parcel 传递
 */
public final class AderDownloadItem implements Parcelable {

	/**
	 * The creator is typed as a raw Parcelable.Creator, so a read through it returns a plain
	 * Object that the caller casts.
	 */
	public static final Parcelable.Creator CREATOR = new AderDownloadItemCreator();

	private final String url;
	private final String name;
	private final String path;
	/**
	 * The two sizes and autoInstall start at 0 and false until a caller sets them. Only url, name
	 * and path come from the constructor.
	 */
	private int totalSize;
	private int completeSize;
	private boolean autoInstall;

	public AderDownloadItem(String url, String name, String path) {
		this.url = url;
		this.name = name;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	public boolean isAutoInstall() {
		return autoInstall;
	}

	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes url, name, path, totalSize, completeSize and then the flag as one byte (1 or 0).
	 * Whatever reads the parcel must take the values in this exact order.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(url);
		parcel.writeString(name);
		parcel.writeString(path);
		parcel.writeInt(totalSize);
		parcel.writeInt(completeSize);
		parcel.writeByte((byte) (autoInstall ? 1 : 0));
	}
}
