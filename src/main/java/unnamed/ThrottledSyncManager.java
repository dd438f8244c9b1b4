/*
 * Throttles and schedules sync work. tryAcquireSlot asks the store whether a sync is due at the
 * current time and records it if so. checkPendingData and notifyListeners hand a HeartbeatTask to
 * the executor, unless the user is still locked on API 24 and above.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.Executor;

public final class ThrottledSyncManager implements SyncController, SyncSlotSource {

    public final Context context;
    public final Executor executor;
    public final Set listeners;
    public final hj0 dataStore;
    public final Provider2 syncState;

    public ThrottledSyncManager(Context context, String name, Set listeners, Provider2 syncState, Executor executor) {
        // The store is built from a DataStoreSupplier for the given name and read through
        // dataStore on each slot request.
        DataStoreSupplier supplier = new DataStoreSupplier(context, name, (byte) 1);
        hj0 store = new hj0(supplier);
        this.dataStore = store;
        this.listeners = listeners;
        this.executor = executor;
        this.syncState = syncState;
        this.context = context;
    }

    public final int tryAcquireSlot() {
        // Synchronized so the shouldSync check and markSynced happen as one step; two concurrent
        // callers on this object cannot both see a sync as due before either marks it.
        synchronized (this) {
            long clock1 = System.currentTimeMillis();
            SyncStore store = (SyncStore) this.dataStore.get();
            if (!store.shouldSync(clock1)) {
                return 1;
            } else {
                store.markSynced();
                return 3;
            }
        }
    }

    public final CloseEvent checkPendingData() {
        int sdk = Build.VERSION.SDK_INT;
        boolean isLocked;
        // Before API 24 no lock check is made, so the task is always submitted.
        if (sdk >= 24) {
            isLocked = !DeviceState.isUserUnlocked(this.context);
        } else {
            isLocked = false;
        }
        if (isLocked) {
            // A locked user gets an already completed result holding an empty string, and the task
            // is not run.
            return ContextHelper.completed("");
        } else {
            HeartbeatTask heartbeatTask = new HeartbeatTask(this, (byte) 0);
            CloseEvent t = ContextHelper.submit(this.executor, heartbeatTask);
            return t;
        }
    }

    public final void notifyListeners() {
        int size = this.listeners.size();
        // With no listeners, or while the user is locked, a completed result is created and
        // discarded, so nothing runs.
        if (size <= 0) {
            ContextHelper.completed(null);
        } else {
            int sdk = Build.VERSION.SDK_INT;
            boolean isLocked;
            if (sdk >= 24) {
                isLocked = !DeviceState.isUserUnlocked(this.context);
            } else {
                isLocked = false;
            }

            if (isLocked) {
                ContextHelper.completed(null);
            } else {
                HeartbeatTask heartbeatTask = new HeartbeatTask(this, (byte) 1);
                ContextHelper.submit(this.executor, heartbeatTask);
            }
        }
    }
}
