/*
 * Cancellation exception tied to the job it came from and compared by value: two instances are
 * equal when message, job and cause all match, and no stack trace is captured.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancelledException extends CancellationException {
    public final transient JobCore job;

    public JobCancelledException(String message, Throwable cause, JobCore job) {
        super(message);
        this.job = job;
        // Skipping initCause for a null cause leaves getCause returning null.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other != this) {
            if (other instanceof JobCancelledException) {
                JobCancelledException exception = (JobCancelledException) other;
                boolean equal = ObjectUtils.areEqual(exception.getMessage(), getMessage());
                if (equal) {
                    equal = ObjectUtils.areEqual(exception.job, job);
                    if (equal) {
                        equal = ObjectUtils.areEqual(exception.getCause(), getCause());
                        if (equal) {
                            result = true;
                            return result;
                        }
                    }
                }
            }
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Overriding this method stops the Throwable constructor from walking the stack, so the
        // trace is an empty array.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        Throwable cause = getCause();
        // Folds the job, message and cause hashes with factor 31, covering the same fields as
        // equals; a null cause adds 0.
        return (job.hashCode() + (getMessage().hashCode() * 31)) * 31 + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + job;
    }
}
