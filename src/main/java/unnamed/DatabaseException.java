package unnamed;

/**
 * A database write or delete that failed or is not allowed; unchecked, so table
 * helpers may throw it from methods that declare nothing.
 */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
