/*
 * Base for runnables that carry a scheduled time and a repeat flag, both left mutable after
 * construction.
 */
package unnamed;

public abstract class DelayedRunnable implements Runnable {
    public long scheduledAt;
    public boolean repeat;

    public DelayedRunnable(boolean repeat, long scheduledAt) {
        this.scheduledAt = scheduledAt;
        this.repeat = repeat;
    }
}
