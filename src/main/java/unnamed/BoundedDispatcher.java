/*
 * Limits how many worker tasks run at once on an underlying TaskDispatcher. dispatch always queues
 * the runnable first, then claims a worker slot only while the running count is below parallelism
 * and hands the wrapped task to the inner dispatcher. The running count is one volatile field:
 * reads go through Unsafe at runningWorkersOffset and changes go through runningWorkersUpdater.
 * Both slot claims and slot releases happen under lock, so the check and the change stay together.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class BoundedDispatcher extends TaskDispatcher implements SequentialMarker {
    /**
     * Both this updater and runningWorkersOffset refer to the same runningWorkers$volatile field,
     * so they must stay in step if the field is renamed.
     */
    public static final AtomicIntegerFieldUpdater runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher.class, "runningWorkers$volatile");
    public static final long runningWorkersOffset;
    public final TaskDispatcher dispatcher;
    public final int parallelism;
    public final Object lock;
    private volatile int runningWorkers$volatile;
    public final TaskQueue queue = new TaskQueue();

    static {
        try {
            runningWorkersOffset = UnsafeHolder.UNSAFE.objectFieldOffset(BoundedDispatcher.class.getDeclaredField("runningWorkers$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public BoundedDispatcher(TaskDispatcher taskDispatcher, int parallelism) {
        if ((taskDispatcher instanceof SequentialMarker ? (SequentialMarker) taskDispatcher : null) == null) {
            int defaultDelay = DelayDefaults.DEFAULT;
        }
        this.dispatcher = taskDispatcher;
        this.parallelism = parallelism;
        this.lock = new Object();
    }

    /**
     * Returns the next queued task, or null after giving up this worker's slot. When poll finds
     * nothing, the slot is released under lock and the queue size is checked again. This covers a
     * dispatch that queued a task but saw a full count. If a task arrived in that window, the slot
     * is taken back and the loop polls again, so a queued task is never left with no worker.
     */
    public final Runnable nextTask() {
        while (true) {
            Runnable runnable = (Runnable) this.queue.poll();
            if (runnable != null) {
                return runnable;
            }
            synchronized (this.lock) {
                runningWorkersUpdater.decrementAndGet(this);
                if (this.queue.size() == 0) {
                    return null;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }

    @Override
    public final void dispatch(ShadowRenderer shadowRenderer, Runnable runnable) {
        this.queue.add(runnable);
        // Lock-free check first, so that when all slots are busy the call ends right after
        // queueing. For example, with parallelism 2 and two running workers, a third dispatch only
        // enqueues.
        if (UnsafeHolder.UNSAFE.getIntVolatile(this, runningWorkersOffset) < this.parallelism) {
            synchronized (this.lock) {
                // Checked again under lock because another dispatch may have filled the last slot
                // since the unlocked read.
                if (UnsafeHolder.UNSAFE.getIntVolatile(this, runningWorkersOffset) >= this.parallelism) {
                    return;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
            // The slot is already claimed here; if nextTask finds the queue empty it returns null,
            // having released the slot itself, and nothing is sent to the inner dispatcher.
            Runnable nextTask = nextTask();
            if (nextTask != null) {
                this.dispatcher.dispatch(this, new TaskRunnable(this, nextTask, (byte) 10));
                return;
            }
        }
    }

    @Override
    public final String toString() {
        return this.dispatcher + ".limitedParallelism(" + this.parallelism + ")";
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
