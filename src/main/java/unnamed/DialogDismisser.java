/*
 * Ties an AlertDialog's lifetime to one Activity. The constructor registers this object for the
 * lifecycle events of every activity in the application. When the matching activity is destroyed,
 * it unregisters itself and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public final class DialogDismisser implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final AlertDialog dialog;

    public DialogDismisser(Activity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
        // Registering in the constructor means creating the object is enough to arm it; callbacks
        // arrive for all activities, hence the identity check on destruction.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * This and the other empty callbacks ignore their events; only destruction matters.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // Unregistering first means the application no longer holds this object, and through
            // it the activity and dialog, once the activity is gone.
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            try {
                this.dialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.w("ConnectionProgress", "Ne mogu skloniti dijalog, prozor je već otkačen", e);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
