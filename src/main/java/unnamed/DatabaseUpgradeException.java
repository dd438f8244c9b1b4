package unnamed;

/**
 * Thrown out of onUpgrade when a schema upgrade failed and is to be tried again on the
 * next open; cause is the original failure.
 */
public class DatabaseUpgradeException extends RuntimeException {
    public DatabaseUpgradeException(String message, Throwable cause) {
        super(message, cause);
    }
}
