/*
 * A FutureTask that can be ordered in a priority queue. Urgent tasks sort first, and tasks of
 * equal urgency run in creation order, taken from the shared Scheduler.taskIndex counter. Overflow
 * of that counter, duplicate indexes and task failures are logged through the owning
 * AnalyticsCore's logger before normal FutureTask handling continues.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask
    implements Comparable {
  public final String description;
  public final Scheduler executor;
  public final boolean urgent;
  public final long sequenceNumber;

  public PriorityFutureTask(Scheduler executor, Callable task,
      boolean isImmediate) {
    super(task);
    // getAndIncrement gives each task its own ascending index, and both constructors share the
    // counter.
    this.sequenceNumber = Scheduler.taskIndex.getAndIncrement();
    this.executor = executor;
    this.description = "Task exception on worker thread";
    this.urgent = isImmediate;
    // Reaching Long.MAX_VALUE is only logged; the task is still constructed and used.
    if (this.sequenceNumber == Long.MAX_VALUE) {
      AnalyticsLogger logger = ((AnalyticsCore) executor.owner).logger;
      AnalyticsCore.ensureInitialized(logger);
      logger.errors.log("Tasks index overflow");
    }
  }


  @Override
  public final int compareTo(Object otherObj) {
    PriorityFutureTask otherTask = (PriorityFutureTask) otherObj;
    boolean otherIsImmediate = otherTask.urgent;

    if (this.urgent != otherIsImmediate) {
      // An urgent task compares as smaller; for example, urgent against non-urgent returns -1, so
      // it is polled first.
      return !this.urgent ? 1 : -1;
    } else {
      long index = this.sequenceNumber;
      long otherIndex = otherTask.sequenceNumber;
      // A lower index sorts first. Equal indexes, such as a task compared with itself, log an info
      // message and return 0.
      if (index >= otherIndex) {
        if (index > otherIndex) {
          return 1;
        } else {
          AnalyticsLogger logger = ((AnalyticsCore) executor.owner).logger;
          AnalyticsCore.ensureInitialized(logger);
          logger.infos.log(index, "Two tasks share the same index. index");
          return 0;
        }
      } else {
        return -1;
      }
    }
  }

  @Override
  public final void setException(Throwable throwable) {
    AnalyticsLogger logger = ((AnalyticsCore) executor.owner).logger;
    AnalyticsCore.ensureInitialized(logger);
    // The failure is logged with this task's description before FutureTask records it for get().
    logger.errors.log(throwable, description);
    super.setException(throwable);
  }

  /**
   * Wraps a Runnable.
   *
   * @param executor The scheduler that owns this task.
   * @param task The runnable that will be wrapped.
   * @param isImmediate Whether this task sorts ahead of tasks without the flag.
   * @param description Message logged when the task fails.
   */
  public PriorityFutureTask(Scheduler executor, Runnable task,
                            boolean isImmediate, String description) {
    // The wrapped Runnable yields a null result on success.
    super(task, null);
    this.sequenceNumber = Scheduler.taskIndex.getAndIncrement();
    this.executor = executor;
    this.description = description;
    this.urgent = isImmediate;

    if (this.sequenceNumber == Long.MAX_VALUE) {
      AnalyticsLogger logger = ((AnalyticsCore) executor.owner).logger;
      AnalyticsCore.ensureInitialized(logger);
      logger.errors.log("Tasks index overflow");
    }
  }
}
