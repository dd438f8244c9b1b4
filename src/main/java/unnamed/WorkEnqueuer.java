/*
 * Per-component base for enqueuing work intents that binds one job id on first use; subclasses
 * supply enqueue and may override the empty work start, stop and end hooks.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

public abstract class WorkEnqueuer
{
    public boolean hasJobId;
    public short jobId;
    private int fullJobId;
    public final ComponentName componentName;
    
    public WorkEnqueuer(final ComponentName componentName) {
        this.componentName = componentName;
    }
    
    /**
     * The first call records the id; any later call with a different int throws
     * IllegalArgumentException. jobId keeps only the low 16 bits, e.g. 70000 is stored as 4464, so
     * the error message can show a different number from the one that was recorded.
     */
    public final void ensureJobId(final int n) {
        if (!this.hasJobId) {
            this.hasJobId = true;
            this.jobId = (short) n;
            this.fullJobId = n;
        } else {
            if (this.fullJobId != n) {
                throw new IllegalArgumentException(MessageBuilder.of(n, "Given job ID ", " is different than previous ").append(this.jobId).toString());
            }
        }
    }
    
    public abstract void enqueue(final Intent p0);
    
    public void onWorkEnd() {
    }
    
    public void onWorkStart() {
    }
    
    public void onWorkStop() {
    }
}
