/*
 * Does the same forwarding and cancel listening as PinActivity, but builds on HelperActivity and
 * listens for "PinCompatActivity.actionCancelled" instead.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.DispatchingReceiver;
import unnamed.AppLock;

@SuppressWarnings("unused")
public class PinCompatActivity extends HelperActivity {

    /**
     * A separate static from PinActivity's field, so each must be set on its own; null turns the
     * forwarding off.
     */
    public static AppLock activityCallbacks;
    public final DispatchingReceiver cancelReceiver = new DispatchingReceiver(this, (byte) 3);

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("PinCompatActivity.actionCancelled");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.cancelReceiver, filter);
    }

    protected void onDestroy() {
        // Unregistered before super.onDestroy(), pairing with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.cancelReceiver);
        super.onDestroy();
    }

    public final void onPause() {
        if(activityCallbacks != null) {
            activityCallbacks.onActivityPaused(this);
        }

        super.onPause();
    }

    public final void onResume() {
        if(activityCallbacks != null) {
            activityCallbacks.onActivityResumed(this);
        }

        super.onResume();
    }

    public final void onUserInteraction() {
        if(activityCallbacks != null) {
            activityCallbacks.onActivityUserInteraction(this);
        }

        super.onUserInteraction();
    }
}
