/*
 * Re-announces install and package-change events under one app-specific action, and logs every
 * action it receives, including the ones it ignores.
 */
package com.garbevo.takuinsharedlib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallationEnded extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        Log.d("InstallationEnded", "Caught action of type " + intentAction);

        // Any of these three install or package-change actions becomes one
        // com.garbevo.ACTION_INSTALL_COMPLETED broadcast; other actions are only logged.
        if (intentAction.equals("android.intent.action.INSTALL_PACKAGE") ||
                intentAction.equals(Intent.ACTION_PACKAGE_ADDED) ||
                intentAction.equals(Intent.ACTION_PACKAGE_CHANGED)) {

            // The new intent carries no extras or data, so listeners learn that something was
            // installed or changed but not which package.
            Intent sendBroadCast = new Intent();
            sendBroadCast.setAction("com.garbevo.ACTION_INSTALL_COMPLETED");

            // Receivers must declare CATEGORY_DEFAULT in their filter, since every category on the
            // intent has to match.
            sendBroadCast.addCategory(Intent.CATEGORY_DEFAULT);

            Log.d("InstallationEnded", "Sending broadcast event com.garbevo.ACTION_INSTALL_COMPLETED");
            context.sendBroadcast(sendBroadCast);
        }
    }
}
