/*
 * A logger identified by a tag that forwards every call to a delegate which can be assigned later.
 * Until a delegate is assigned, calls go to EmptyLookup.INSTANCE. Equality and hashing depend on
 * the tag alone, so two instances with the same tag are equal whatever their delegates.
 */
package unnamed;

public final class NamedLogger implements Logger {
    public final String tag;
    /**
     * Volatile, so a delegate assigned on one thread is seen by calls on other threads; null means
     * none has been assigned yet.
     */
    public volatile Logger delegate;

    public NamedLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object x) {
        if (this != x) {
            if (x == null || NamedLogger.class != x.getClass()) {
                return false;
            }

            NamedLogger y = (NamedLogger) x;
            // The delegate is left out of the comparison, which matches hashCode using only the
            // tag.
            if (!this.tag.equals(y.tag)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.tag.hashCode();
    }

    /**
     * Every logging method calls this on each use, so a delegate assigned later takes effect from
     * the next message on.
     */
    public final Logger getDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        }
        return EmptyLookup.INSTANCE;
    }

    @Override
    public final boolean isTraceEnabled() {
        return getDelegate().isTraceEnabled();
    }

    @Override
    public final boolean isDebugEnabled() {
        return getDelegate().isDebugEnabled();
    }

    @Override
    public final void logDebug(String message) {
        getDelegate().logDebug(message);
    }

    @Override
    public final void logInfo(String message) {
        getDelegate().logInfo(message);
    }

    @Override
    public final void logWarning(String message) {
        getDelegate().logWarning(message);
    }

    @Override
    public final void logError(String message, Throwable throwable) {
        getDelegate().logError(message, throwable);
    }

    @Override
    public final void logTrace(String message) {
        getDelegate().logTrace(message);
    }

    @Override
    public final void logObject(Object message, String methodName) {
        getDelegate().logObject(message, methodName);
    }

    @Override
    public final void logException(String message, Exception exception) {
        getDelegate().logException(message, exception);
    }

    @Override
    public final void logThrowable(String message, Throwable throwable) {
        getDelegate().logThrowable(message, throwable);
    }
}
