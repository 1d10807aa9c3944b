// Stand-in for the ad library's offer-wall channels (com.cp.ok.main.util.PChannel).
package com.cp.ok.main.util;

public class PChannel {
	public static final int POINT_CHANNEL_DIANLE = 1;
	public static final int POINT_CHANNEL_XAPS = 2;
}
