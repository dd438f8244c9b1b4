/*
 * Shows the string extra "content" of a received broadcast as a toast and logs it; an intent
 * without that extra is ignored.
 */
package com.garbevo.takuinsharedlib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.UiUtils2;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        String content = intent.getStringExtra("content");
        if (content != null) {
            Log.d("MessageReceiver", content);
            UiUtils2.makeToast(context, content, 1, 1).show();
        }
    }
}
