package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Closing an ExecutorService, as ResourceUtils.closeResource does for one.
 */
public final class ExecutorUtils {

    private ExecutorUtils() {
    }

    /**
     * Shuts the executor down and waits until its tasks have finished. An interrupt while waiting
     * cancels the remaining tasks, and the interrupt flag is set again before returning.
     */
    public static void shutdown(ExecutorService executor) {
        boolean terminated = executor.isTerminated();
        if (terminated) {
            return;
        }
        executor.shutdown();
        boolean interrupted = false;
        while (!terminated) {
            try {
                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
