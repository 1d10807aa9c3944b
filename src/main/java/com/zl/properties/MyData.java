/*
 * Supplies keys and identifiers to code written against the ID interface, with each getter
 * returning one static field of this class. The fields are static, so every instance reports the
 * same values. Each getter reads its field on every call, so reassigning a non-final field changes
 * what all instances return from then on.
 */
package com.zl.properties;

import com.cp.ok.main.ads.ID;

public class MyData implements ID {

	/**
	 * Final, unlike the other fields, so getDoumobKey always returns this value.
	 */
	public static final String DOUMOB_APPKEY = "YOUR_DOUMOB_APPKEY";// doumob appkey
	public static String MY_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";// admob appkey
	public static String QUMI_KEY = "YOUR_QUMI_KEY";
	public static String QUMI_SEC = "YOUR_QUMI_SECRET";
	public static String SMARTAD_APPID = "YOUR_SMARTAD_APPID";
	public static String SMARTAD_ADID = "YOUR_SMARTAD_ADID";
	public static String ADUU_ID = "YOUR_ADUU_ID";
	public static String ADUU_SEC = "YOUR_ADUU_SECRET";
	public static String APP_SID = "YOUR_APP_SID";
	public static String APP_SEC = "YOUR_APP_SECRET";
	public static String APP_RENREN = "YOUR_RENREN_KEY";
	/**
	 * Private, so getAdviewKey and getCoolKey are the only way other classes can read these two
	 * values.
	 */
	private static String ADVIEW_ID = "YOUR_ADVIEW_ID";
	private static String COOL_ID = "YOUR_COOL_ID";
	public static String DIANLE_ID = "YOUR_DIANLE_ID";
	public static String APPWALL_ID = "YOUR_APPWALL_ID";
	public static String MIIDI_ID = "YOUR_MIIDI_ID";
	public static String MIIDI_SEC = "YOUR_MIIDI_SECRET";
	public static String APP_DAN = "YOUR_APP_DAN";
	public static String APP_GM = "YOUR_APP_GM";

	@Override
	public String getGmId() {
		return APP_GM;
	}

	@Override
	public String getDoumobKey() {
		return DOUMOB_APPKEY;
	}

	@Override
	public String getAdmobKey() {
		return MY_AD_UNIT_ID;
	}

	@Override
	public String getQumiKey() {
		return QUMI_KEY;
	}

	@Override
	public String getQumiSec() {
		return QUMI_SEC;
	}

	/**
	 * Backed by DIANLE_ID, so changing that field changes what this getter returns.
	 */
	@Override
	public String getDianjoyKey() {
		return DIANLE_ID;
	}
	@Override
	public String getAppwallKey() {
		return APPWALL_ID;
	}
	@Override
	public String getMiiKey() {
		return MIIDI_ID;
	}
	@Override
	public String getMiiSec() {
		return MIIDI_SEC;
	}

	@Override
	public String getSmartKey() {
		return SMARTAD_APPID;
	}

	/**
	 * This getter returns SMARTAD_ADID, while getSmartKey returns SMARTAD_APPID.
	 */
	@Override
	public String getSmartSec() {
		return SMARTAD_ADID;
	}

	@Override
	public String getCoolKey() {
		return COOL_ID;
	}

	@Override
	public String getAdviewKey() {
		return ADVIEW_ID;
	}

	@Override
	public String getAppSid() {
		return APP_SID;
	}
	@Override
	public String getAppSec() {
		return APP_SEC;
	}
	@Override
	public String getAppRenren() {
		return APP_RENREN;
	}
	@Override
	public String getAppDan(){
		return APP_DAN;
	}

}
