/*
 * Abstract pending registration held by a GmsClient, which serves as both owner and holder. It
 * starts with succeeded TRUE and finished false. removeFromHolder first sets succeeded to null
 * under the task's lock, then removes the task from the holder's registrations under that
 * collection's lock.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class RegistrationTask {
    public final GmsClient owner;
    public final GmsClient holder;
    public Boolean succeeded;
    public boolean finished;
    public final Bundle extras;
    public final int errorCode;


    public RegistrationTask(GmsClient owner, int errorCode, Bundle extras) {
        this.owner = owner;

        this.holder = owner;
        succeeded = Boolean.TRUE;

        this.finished = false;
        this.errorCode = errorCode;
        this.extras = extras;

    }

    public abstract boolean isReady();

    public final void removeFromHolder() {
        resetSucceeded();
        synchronized (holder.registrations) {
            holder.registrations.remove(this);
        }
    }

    public final void resetSucceeded() {
        synchronized (this) {
            // Null is a third state, separate from TRUE and FALSE.
            succeeded = null;
        }
    }

    public abstract void onFailure(ConnectionResult result);


}
