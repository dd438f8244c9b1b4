/*
 * A task built on BaseTask that answers false whenever it is asked to retry.
 */
package unnamed;

public final class NoRetryTask extends BaseTask {
    public NoRetryTask(TaskHost task) {
        super(task, 0);
    }

    @Override
    public final boolean shouldRetry() {
        return false;
    }
}
