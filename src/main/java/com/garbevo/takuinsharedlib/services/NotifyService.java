/*
 * Maps three notification actions onto service broadcasts: print notify becomes PRINTING_ENDED,
 * HTTP task notify becomes HTTP_TASK_ENDED, and print connect notify becomes PRINTER_DISCONNECTED.
 */
package com.garbevo.takuinsharedlib.services;

import android.content.Intent;

import androidx.core.app.SafeJobIntentService;

/**
 * Reenvía las notificaciones de impresión y de tareas HTTP como broadcasts
 */
public class NotifyService extends SafeJobIntentService {
    public static final int status = 0;

    @Override
    public final void onHandleWork(Intent intent) {
        // The outgoing intent copies nothing from the incoming one, so any extras are dropped.
        final Intent intentService = new Intent();
        final String action = intent.getAction();

        if ("com.garbevo.takuin.intent.action.PRINT_NOTIFY".equals(action)) {
            intentService.setAction("services.intent.action.PRINTING_ENDED");
        } else if ("com.garbevo.takuin.intent.action.HTTP_TASK_NOTIFY".equals(action)) {
            intentService.setAction("services.intent.action.HTTP_TASK_ENDED");
        }else if ("com.garbevo.takuin.intent.action.PRINT_CONNECT_NOTIFY".equals(action)) {
            intentService.setAction("services.intent.action.PRINTER_DISCONNECTED");
        } else {
            // Any other action, including a null one, returns before sending, so no broadcast
            // without an action goes out.
            return;
        }

        sendBroadcast(intentService);
    }
}
