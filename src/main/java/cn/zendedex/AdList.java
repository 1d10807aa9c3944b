/*
 * Serializable list of AdItem parsed from a JSON array. parse throws JSONException for any text
 * that is not a JSON array.
 */
package cn.zendedex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdList implements Serializable {

	private static final long serialVersionUID = 1L;
	private final List<AdItem> ads = new ArrayList<AdItem>();

	static AdList parse(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		AdList list = new AdList();
		for (int i = 0; i < array.length(); i++) {
			list.ads.add(new AdItem(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Returns the live list, so removals by callers, as in AdUtils.cachedAds, change this AdList.
	 */
	public List<AdItem> getAds() {
		return ads;
	}
}
