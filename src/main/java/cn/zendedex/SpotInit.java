/*
 * Refills MA.installedPackages with the name of every installed package, clearing its previous
 * contents first.
 */
package cn.zendedex;

import android.content.Context;
import android.content.pm.PackageInfo;

public class SpotInit {

	public static void init(Context context) {
		MA.installedPackages.clear();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			MA.installedPackages.add(info.packageName);
		}
	}
}
