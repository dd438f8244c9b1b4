package unnamed;

/**
 * Thrown for signing failures. Every constructor passes its arguments straight to BaseException.
 */
public final class SigningException extends BaseException {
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
