/*
 * Checked exception that carries only a message, handed straight to Exception.
 */
package unnamed;

public final class InputException extends Exception {
    public InputException(String msg) {
        super(msg);
    }
}
