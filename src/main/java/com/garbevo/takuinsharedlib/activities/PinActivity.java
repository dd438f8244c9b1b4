package com.garbevo.takuinsharedlib.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.Component;
import unnamed.DispatchingReceiver;
import unnamed.ReceiverRecord;
import unnamed.SharedHelper;

/**
 * Reports pause, resume and user interaction to the shared activityCallbacks when set, and listens
 * for the cancel action while alive.
 */
@SuppressWarnings("unused")
public class PinActivity extends Activity {

    /**
     * Static, so one callback object serves every instance; null turns the reports off.
     */
    public static SharedHelper activityCallbacks;
    public final DispatchingReceiver cancelReceiver = new DispatchingReceiver(this, (byte)2);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("AppLockActivity.actionCancelled");
        Component.getInstance(this).registerReceiver(this.cancelReceiver, filter);
    }

    public final void onDestroy() {
        super.onDestroy();
        // unregisters the cancel receiver from all of its actions
        DispatchingReceiver receiver = this.cancelReceiver;
        Component component = Component.getInstance(this);
        // All changes to both maps are made while holding the lock on component.view.
        synchronized (component.view) {
            ArrayList list = (ArrayList) component.view.remove(this.cancelReceiver);
            if (list != null) {
                // Iterating backwards keeps indexes valid while entries are removed.
                for (int i = list.size() - 1; i >= 0; --i) {
                    ReceiverRecord r = (ReceiverRecord) list.get(i);
                    // Each record is marked dead as well as being removed from the lists.
                    r.dead = true;

                    for (int j = 0; j < r.filter.countActions(); ++j) {
                        String action = r.filter.getAction(j);
                        ArrayList entries = (ArrayList) component.paint.get(action);
                        if (entries != null) {
                            for (int k = entries.size() - 1; k >= 0; --k) {
                                ReceiverRecord entry = (ReceiverRecord) entries.get(k);
                                if (entry.receiver == receiver) {
                                    entry.dead = true;
                                    entries.remove(k);
                                }
                            }

                            // Actions left with no receivers are dropped from the map.
                            if (entries.size() <= 0) {
                                component.paint.remove(action);
                            }
                        }
                    }
                }

            }
        }
    }

    public void onPause() {
        // The callback runs before the framework's onPause; onResume and onUserInteraction use the
        // same order.
        if(activityCallbacks != null) {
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
