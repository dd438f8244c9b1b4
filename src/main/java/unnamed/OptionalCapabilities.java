/*
 * Defaults report not active and match no option array.
 */
package unnamed;

public abstract class OptionalCapabilities {
    public boolean isActive() {
        return false;
    }

    public boolean matches(int[] opts) {
        return false;
    }
}
