package unnamed;

/**
 * The result of checking a request before it is signed: valid, or an error code and message.
 */
public final class SignResult {
    public final boolean valid;
    public final int code;
    public final String message;

    public SignResult(boolean valid, int code, String message) {
        this.valid = valid;
        this.code = code;
        this.message = message;
    }
}
