/*
 * Forwards package-added, package-removed and user-present broadcasts to AdUtils, passing the
 * package name for the first two.
 */
package cn.zendedex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Package broadcasts carry data of the form "package:<name>", and substring(8) drops
            // the 8-character prefix.
            String packageName = intent.getData().toString().substring(8);
            AdUtils.onPackageAdded(packageName, context);
            return;
        }
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().toString().substring(8);
            AdUtils.onPackageRemoved(packageName, context);
            return;
        }
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
        	AdUtils.onUserPresent(context);
        	return;
        }
    }

}
