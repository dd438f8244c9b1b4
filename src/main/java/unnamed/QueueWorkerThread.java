/*
 * Worker thread that drains a shared queue of PriorityFutureTask jobs for a TaskScheduler. It
 * first takes a permit from the scheduler's semaphore, then polls tasks and runs each one. When
 * the queue is empty it waits on its own lock for up to 30 seconds, or until wakeUp, and stops if
 * the queue is still empty under the scheduler's threadLock. terminate, guarded by finished,
 * returns the permit, wakes threadLock waiters and clears whichever scheduler slot holds this
 * thread.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

public final class QueueWorkerThread extends Thread {
    public final TaskScheduler scheduler;
    public final BlockingQueue queue;
    public boolean finished = false;
    public final Object lock;

    public QueueWorkerThread(TaskScheduler listenerScheduler, String name, BlockingQueue queue) {
        super();
        scheduler = listenerScheduler;
        rd.k(queue);
        lock = new Object();
        this.queue = queue;
        setName(name);
    }

    public final void wakeUp() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public final void terminate() {
        synchronized (scheduler.threadLock) {
            if (!finished) {
                scheduler.threadPermits.release();
                scheduler.threadLock.notifyAll();
                // The thread must occupy either the worker slot or the network slot; anything else
                // is only logged as an error.
                if (this == scheduler.workerThread) {
                    scheduler.workerThread = null;
                } else if (this == scheduler.networkThread) {
                    scheduler.networkThread = null;
                } else {
                    AnalyticsLogger logger = ((AnalyticsRuntime) scheduler.runtime).logger;
                    AnalyticsRuntime.checkReady(logger);
                    logger.errorLog.log("Current scheduler thread is neither worker nor network");
                }
                finished = true;
            }
        }
    }

    @Override
    public final void run() {
        boolean acquired = false;
        // An interrupt is logged and acquisition retried, so tasks run only while a permit is
        // held.
        while (!acquired) {
            try {
                scheduler.threadPermits.acquire();
                acquired = true;
            } catch (InterruptedException e) {
                AnalyticsLogger logger = ((AnalyticsRuntime) scheduler.runtime).logger;
                AnalyticsRuntime.checkReady(logger);
                logger.warningLog.logWithData(e, String.valueOf(getName()).concat(" was interrupted"));
            }
        }
        try {
            int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            while (true) {
                PriorityFutureTask priorityFutureTask = (PriorityFutureTask) queue.poll();
                if (priorityFutureTask != null) {
                    // Urgent tasks run at the priority read at start; others drop to 10, Android's
                    // background priority.
                    android.os.Process.setThreadPriority(priorityFutureTask.urgent ? priority : 10);
                    priorityFutureTask.run();
                } else {
                    synchronized (lock) {
                        // Rechecked under the lock that wakeUp notifies on. A task added after the
                        // poll is seen here, and one added later wakes the wait.
                        if (queue.peek() == null) {
                            try {
                                lock.wait(30000L);
                            } catch (InterruptedException e) {
                                AnalyticsLogger logger = ((AnalyticsRuntime) scheduler.runtime).logger;
                                AnalyticsRuntime.checkReady(logger);
                                logger.warningLog.logWithData(e, String.valueOf(getName()).concat(" was interrupted"));
                            }
                        }
                    }
                    // The final empty check and terminate share one threadLock block, so the slot
                    // is cleared together with the decision to stop.
                    synchronized (scheduler.threadLock) {
                        if (queue.peek() == null) {
                            terminate();
                            return;
                        }
                    }
                }
            }
        } finally {
            // Also runs after the normal return or a task exception; finished turns a second call
            // into a no-op.
            terminate();
        }
    }
}
