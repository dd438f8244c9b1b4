/*
 * Turns a services.action.PRINT_TICKET request into a com.garbevo.intent.action.PRINT_REQUESTED
 * broadcast. Other actions and null intents are ignored, and the request's extras are not carried
 * over.
 */
package com.garbevo.takuinsharedlib.services;

import android.app.IntentService;
import android.content.Intent;

public class CreatePrinterService extends IntentService {

    private static final String ACTION_PRINT_TICKET = "services.action.PRINT_TICKET";

    public CreatePrinterService() {
        super("CreatePrinterService");
    }

    /**
     * Reenvía la petición de impresión como broadcast
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PRINT_TICKET.equals(action)) {
                Intent printIntent = new Intent();

                printIntent.setAction("com.garbevo.intent.action.PRINT_REQUESTED");
                // Receivers must list CATEGORY_DEFAULT in their filter, because every category on
                // a broadcast has to match.
                printIntent.addCategory(Intent.CATEGORY_DEFAULT);

                sendBroadcast(printIntent);
            }
        }
    }
}
