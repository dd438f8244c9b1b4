/*
 * Tracks consecutive failed status codes and derives a retry time from them under the object's
 * lock. recordStatus counts a failure and sets retryAt, or resets the count on success-like codes,
 * and isReady holds callers back until retryAt passes.
 */
package unnamed;

public final class BackoffPolicy {
    public long retryAt = 0;
    public int failureCount = 0;

    public BackoffPolicy() {
    }

    /**
     * A 429 or 5xx code gives 2^failureCount plus 0–999 random ms, capped at 30 minutes; e.g.
     * count 3 gives 8–1007. Any other code waits 24 hours.
     */
    public final long computeBackoff(int i) {
        synchronized (this) {
            if (i != 429 && (i < 500 || i >= 600)) {
                return 86400000;
            } else {
                double temp = Math.pow(2.0, this.failureCount);
                long temp2 = (long) (Math.random() * 1000.0);
                double backoff = temp + (double) temp2;
                return (long) Math.min(backoff, 1800000.0);
            }
        }
    }

    public final synchronized boolean isReady() {
        return this.failureCount == 0 || System.currentTimeMillis() > this.retryAt;
    }

    public final synchronized void reset() {
        this.failureCount = 0;
    }

    public final synchronized void recordStatus(int i) {
        // 2xx, 401 and 404 reset the count; because the count is raised before computeBackoff, the
        // first failure uses 2^1.
        if ((i < 200 || i >= 300) && i != 401 && i != 404) {
            this.failureCount++;
            long temp = this.computeBackoff(i);
            this.retryAt = System.currentTimeMillis() + temp;
        } else {
            this.reset();
        }
    }
}
