/*
 * Holds one integer constant, assigned once in a static initializer.
 */
package unnamed;

public abstract class ColorIds {
    public static final int rippelColor;

    static {
        rippelColor = 2131100627;
    }
}
