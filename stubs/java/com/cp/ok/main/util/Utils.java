// Stand-in for the ad library's helpers (com.cp.ok.main.util.Utils).
package com.cp.ok.main.util;

public class Utils {
	public static boolean cClass(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
