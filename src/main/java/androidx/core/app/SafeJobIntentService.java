package androidx.core.app;

import android.content.Intent;
import android.util.Log;

/**
 * A JobIntentService that survives a job the system has already stopped or finished. On some
 * devices taking the next work item then throws SecurityException, and completing one throws
 * SecurityException or IllegalArgumentException. Here the first ends the queue and the second is
 * only logged. It sits in androidx.core.app to override the package-private dequeueWork.
 */
public abstract class SafeJobIntentService extends JobIntentService {
    private static final String TAG = "SafeJobIntentService";

    /**
     * Null ends the processing loop, as for an empty queue.
     */
    @Override
    GenericWorkItem dequeueWork() {
        final GenericWorkItem item;
        try {
            item = super.dequeueWork();
        } catch (SecurityException e) {
            Log.w(TAG, "dequeueWork", e);
            return null;
        }
        if (item == null) {
            return null;
        }
        return new GenericWorkItem() {
            @Override
            public Intent getIntent() {
                return item.getIntent();
            }

            @Override
            public void complete() {
                try {
                    item.complete();
                } catch (SecurityException | IllegalArgumentException e) {
                    Log.w(TAG, "complete", e);
                }
            }
        };
    }
}
