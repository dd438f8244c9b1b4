/*
 * Adds nothing to WindowInsetsBaseImpl; the constructor passes both insets objects straight
 * through.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl extends WindowInsetsBaseImpl {
    public WindowInsetsImpl(final WindowInsetsCompat windowInsetsImpl, final WindowInsets windowInsets) {
        super(windowInsetsImpl, windowInsets);
    }
}
