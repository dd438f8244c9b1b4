/*
 * One-shot broadcast receiver. On any intent it closes every StoreHandle in the shared handles map
 * while holding StoreHandle.lock, then unregisters itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionCloseReceiver extends BroadcastReceiver {
    public final Context context;
    /**
     * Static slot holding at most one receiver instance.
     */
    public static final AtomicReference<SessionCloseReceiver> instance = new AtomicReference<>();

    public SessionCloseReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Holding the shared lock keeps the handles map stable while each handle is closed.
        synchronized (StoreHandle.lock) {
            for (StoreHandle handle : StoreHandle.handles.values()) {
                handle.close();
            }
        }

        // Uses the stored context rather than the callback's, so the receiver must have been
        // registered on that context.
        this.context.unregisterReceiver(this);
    }
}
