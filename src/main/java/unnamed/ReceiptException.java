package unnamed;

/**
 * The receipt XML produced by a template could not be read.
 */
public final class ReceiptException extends Exception {
    public ReceiptException(String message, Throwable cause) {
        super(message, cause);
    }
}
