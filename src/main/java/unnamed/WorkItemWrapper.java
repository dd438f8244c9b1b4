/*
 * Adapts two kinds of work to one WorkItem interface. Kind 0 wraps a platform JobWorkItem owned by
 * a job engine, and any other kind wraps another WorkItem owned by a SafeJobIntentService. Both
 * complete and getIntent switch on the kind to reach the right payload.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.SafeJobIntentService;

public final class WorkItemWrapper implements WorkItem {
    public final byte kind;
    public final Object owner;
    public final Object payload;

    public WorkItemWrapper(Object owner, Object payload, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void complete() {
        byte kind = this.kind;
        Object item;

        switch(kind) {
            case 0:
                // Completion goes through the engine's current job parameters under its lock, and
                // is skipped when no parameters are set.
                synchronized (((JobWorkEngine) owner).lock) {
                    item = ((JobWorkEngine) owner).params;
                    if (item != null) {
                        ((JobParameters) item).completeWork((JobWorkItem) payload);
                    }
                    return;
                }
            default:
                // Security and illegal-argument exceptions from the wrapped completion are caught
                // and passed to the owner instead of being thrown.
                try {
                    ((WorkItem) this.payload).complete();
                } catch (SecurityException | IllegalArgumentException e) {
                    ((SafeJobIntentService) owner).g(e, "complete");
                }
        }

    }

    @Override
    public final Intent getIntent() {
        Intent intent;
        byte kind = this.kind;
        switch(kind) {
            case 0:
                intent = ((JobWorkItem) payload).getIntent();
                break;
            default:
                intent = ((WorkItem)payload).getIntent();
        }

        return intent;
    }
}
