/*
 * Holds a Throwable as a failure cause; a null cause throws NullPointerException from getClass.
 */
package unnamed;

public final class FutureFailure {

    static {
        new FutureFailure(new FailureException("Failure occurred while trying to finish a future."));
    }

    public final Throwable cause;

    public FutureFailure(Throwable cause) {
        boolean assertionsDisabled = FlagsHolder.flag;
        this.cause = cause.getClass().cast(cause);
    }
}
