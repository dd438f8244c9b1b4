/*
 * Plain Activity that reports its pause, resume and user-interaction events to a static AppLock
 * shared by every instance, whenever one is set. It also listens on the local broadcast manager
 * for the "AppLockActivity.actionCancelled" action from onCreate until onDestroy.
 */
package com.garbevo.takuinsharedlib.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.DispatchingReceiver;
import unnamed.AppLock;

@SuppressWarnings("unused")
public class PinActivity extends Activity {

    /**
     * Static, so one value serves every PinActivity; null turns the forwarding off.
     */
    public static AppLock activityCallbacks;
    public final DispatchingReceiver cancelReceiver = new DispatchingReceiver(this, (byte)2);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("AppLockActivity.actionCancelled");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.cancelReceiver, filter);
    }

    public final void onDestroy() {
        super.onDestroy();
        // unregisters the cancel receiver from all of its actions
        DispatchingReceiver receiver = this.cancelReceiver;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void onPause() {
        if(activityCallbacks != null) {
            // The lock is told before super runs; onResume and onUserInteraction keep the same
            // order.
            activityCallbacks.onActivityPaused(this);
        }

        super.onPause();
    }

    public void onResume() {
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
