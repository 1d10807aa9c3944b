// Stand-in for the ad library's key interface (com.cp.ok.main.ads.ID).
package com.cp.ok.main.ads;

public interface ID {
	String getGmId();
	String getDoumobKey();
	String getAdmobKey();
	String getQumiKey();
	String getQumiSec();
	String getDianjoyKey();
	String getAppwallKey();
	String getMiiKey();
	String getMiiSec();
	String getSmartKey();
	String getSmartSec();
	String getCoolKey();
	String getAdviewKey();
	String getAppSid();
	String getAppSec();
	String getAppRenren();
	String getAppDan();
}
