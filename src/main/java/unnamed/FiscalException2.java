package unnamed;

/**
 * Fiscalization cannot go on, e.g. no signing data is loaded; the message is shown to the user.
 */
public final class FiscalException2 extends Exception {
    public FiscalException2(String message) {
        super(message);
    }
}
