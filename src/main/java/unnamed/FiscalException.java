package unnamed;

/**
 * Fiscalization cannot go on, e.g. no signing data is loaded; the message is shown to the user.
 */
public final class FiscalException extends Exception {
    public FiscalException(String message) {
        super(message);
    }
}
