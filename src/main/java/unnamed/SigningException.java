package unnamed;

/**
 * Thrown for signing failures. Every constructor passes its arguments straight to gson's JsonParseException.
 */
public final class SigningException extends com.google.gson.JsonParseException {
    public SigningException(String message) {
        super(message);
    }

    public SigningException(String message, Throwable cause) {
        super(message, cause);
    }

    public SigningException(Throwable cause) {
        super(cause);
    }
}
