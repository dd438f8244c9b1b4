/*
 * Picks a version-specific insets helper when it is built and keeps it in compat. The window-based
 * constructor chooses among API 35, 30, 26 and base variants by SDK level and wraps the view in a
 * ViewWrapper. The controller-based constructor has only the 35 and 30 variants, since
 * WindowInsetsController exists from API 30.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsHelper {
    public final ContextHelper compat;

    public WindowInsetsHelper(Window window, View view) {
        ViewWrapper c = new ViewWrapper(view);
        // Checks run from the highest level down, so an API 35 device takes only the first branch.
        if (Build.VERSION.SDK_INT >= 35) {
            this.compat = new ApiLevel35InsetsHelper(window.getInsetsController(), c);
            ((ApiLevel30InsetsHelper)this.compat).window = window;
        } else if (Build.VERSION.SDK_INT >= 30) {
            this.compat = new ApiLevel30InsetsHelper(window.getInsetsController(), c);
            ((ApiLevel30InsetsHelper)this.compat).window = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            this.compat = new ApiLevel26InsetsHelper(window, c);
        } else {
            this.compat = new BaseInsetsHelper(window, c);
        }

    }

    /**
     * Callers must be on API 30 or higher, because the else branch assumes that level.
     */
    public WindowInsetsHelper(WindowInsetsController windowInsetsController) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.compat = new ApiLevel35InsetsHelper(windowInsetsController, new ViewWrapper(windowInsetsController));
        } else {
            this.compat = new ApiLevel30InsetsHelper(windowInsetsController, new ViewWrapper(windowInsetsController));
        }
    }
}
