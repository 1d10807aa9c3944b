/*
 * Immutable record for one entry of the server's ad list. It is built from one JSON object and
 * travels between components inside an AdList, for example as a Serializable intent extra.
 */
package cn.zendedex;

import java.io.Serializable;

import org.json.JSONObject;

public class AdItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private final int type;
	private final String packageName;
	private final String appName;
	private final String imageUrl;
	private final int colorType;
	private final int buttonPosition;
	private final int clickable;
	private final int allowAnyNetwork;
	private final boolean netCheck;
	private final Object turnValue;
	private final String size;
	private final String downloadUrl;
	private final String webUrl;
	private final String reportId;

	/**
	 * Uses the opt accessors, so a missing key gives 0, false or an empty string instead of
	 * throwing. For example, an object with only "appName" gives type 0 and an empty imageUrl.
	 */
	AdItem(JSONObject o) {
		type = o.optInt("type");
		packageName = o.optString("packageName");
		appName = o.optString("appName");
		imageUrl = o.optString("imageUrl");
		colorType = o.optInt("colorType");
		buttonPosition = o.optInt("buttonPosition");
		clickable = o.optInt("clickable");
		allowAnyNetwork = o.optInt("allowAnyNetwork");
		netCheck = o.optBoolean("netCheck");
		// Keeps whatever JSON type the server sent, such as a number, string or object. An absent
		// key becomes an empty string rather than null.
		turnValue = o.has("turnValue") ? o.opt("turnValue") : "";
		size = o.optString("size");
		downloadUrl = o.optString("downloadUrl");
		webUrl = o.optString("webUrl");
		reportId = o.optString("reportId");
	}

	public int getType() { return type; }
	public String getPackageName() { return packageName; }
	public String getAppName() { return appName; }
	public String getImageUrl() { return imageUrl; }
	public int getColorType() { return colorType; }
	public int getButtonPosition() { return buttonPosition; }
	public int getClickable() { return clickable; }
	public int getAllowAnyNetwork() { return allowAnyNetwork; }
	public boolean needsNetworkCheck() { return netCheck; }
	public Object getTurnValue() { return turnValue; }
	public String getSize() { return size; }
	public String getDownloadUrl() { return downloadUrl; }
	public String getWebUrl() { return webUrl; }
	public String getReportId() { return reportId; }
}
