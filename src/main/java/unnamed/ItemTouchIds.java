/*
 * Holds one integer constant, assigned once in a static initializer.
 */
package unnamed;

public abstract class ItemTouchIds {
    public static final int item_touch_helper_previous_elevation;

    static {
        item_touch_helper_previous_elevation = 2131296743;
    }
}
