package unnamed;

/**
 * An exception that wraps another Throwable.
 */
public final class WrappedException extends Exception {

    /**
     * @param wrapped the wrapped cause
     */
    public WrappedException(Throwable wrapped) {
        super(wrapped);
    }

}
