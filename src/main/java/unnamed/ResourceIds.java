/*
 * Holds one int resource id, assigned in a static initializer.
 */
package unnamed;

public abstract class ResourceIds {
    public static final int androidx_startup;

    static {
        androidx_startup = 2131820618;
    }
}
