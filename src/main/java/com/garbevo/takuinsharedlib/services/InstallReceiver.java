/*
 * Turns installer status reports into feedback for the user. A request for confirmation opens the
 * installer's confirmation activity through right_callback_notify, and success shows a toast. Each
 * listed failure code shows a toast with the code and the installer's message, and any other code
 * shows an unknown-status toast.
 */
package com.garbevo.takuinsharedlib.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.util.Log;

import java.text.MessageFormat;

import unnamed.StringResources;
import unnamed.UiUtils2;

/**
 * Recibe el intent de com.garbevo.INSTALL_PACKAGE
 */
public class InstallReceiver extends BroadcastReceiver {

    /**
     * Handles PackageInstaller status reports sent with "com.garbevo.INSTALL_PACKAGE"; other
     * actions, or an intent without extras or action, are ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String message;

        if (intent == null) return;

        Bundle result = intent.getExtras();
        String action = intent.getAction();

        if (result == null || action == null) return;
        Log.d("InstallReceiver", action);

        if ("com.garbevo.INSTALL_PACKAGE".equals(action)) {
            // getInt returns 0 when the extra is absent, and 0 is STATUS_SUCCESS, so a report
            // without a status is handled as a success.
            int status = result.getInt(PackageInstaller.EXTRA_STATUS);
            String status_message = result.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);

            switch (status) {
                case PackageInstaller.STATUS_PENDING_USER_ACTION:
                    right_callback_notify(result, context);
                    break;

                case PackageInstaller.STATUS_SUCCESS:
                    UiUtils2.makeToast(context, StringResources.install_success, 0, 0).show();
                    break;

                case PackageInstaller.STATUS_FAILURE:
                case PackageInstaller.STATUS_FAILURE_ABORTED:
                case PackageInstaller.STATUS_FAILURE_BLOCKED:
                case PackageInstaller.STATUS_FAILURE_CONFLICT:
                case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                case PackageInstaller.STATUS_FAILURE_INVALID:
                case PackageInstaller.STATUS_FAILURE_STORAGE:
                    message = context.getString(StringResources.install_fail);
                    // install_fail is a MessageFormat pattern that takes {0} for the numeric
                    // status and {1} for the installer's text; a null message is rendered as the
                    // word null.
                    message = MessageFormat.format(message, status, status_message);
                    UiUtils2.makeToast(context, message, 1, 3).show();
                    break;
                default:
                    message = context.getString(StringResources.unknown_status);
                    // Only the status code is passed, so this pattern can use {0} alone.
                    message = MessageFormat.format(message, status);
                    UiUtils2.makeToast(context, message, 1, 3).show();
            }
        }
    }

    private void right_callback_notify(Bundle result, Context context) {
        // Abre el intent con el que el instalador pide confirmación al usuario
        Intent extra = (Intent) result.get(Intent.EXTRA_INTENT);
        if (extra == null) return;
        ComponentName target = extra.resolveActivity(context.getPackageManager());
        // A target that does not resolve, or one inside this app, stops the launch, so the
        // forwarded intent can only open another package's activity.
        if (target == null || context.getPackageName().equals(target.getPackageName())) return;
        extra.setComponent(target);
        // Stripping the URI grant flags means that starting the activity passes no read, write or
        // persistable access to any URIs the intent carries.
        extra.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // A receiver's context has no activity stack, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        extra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(extra);
    }
}
