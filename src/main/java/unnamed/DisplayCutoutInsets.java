/*
 * Wraps platform WindowInsets to expose display cutout data: the cutout is converted to a
 * DisplayCutoutCompat, consuming it yields a new compat object built from the platform result, and
 * equality compares platform, root and visible insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsCompatBase {
    public DisplayCutoutInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeInsets() {
        // The first argument to toCompat is null; only the consumed platform insets are carried
        // over.
        return WindowInsetsCompat.toCompat(null, this.platformInsets.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DisplayCutoutInsets)) {
            return false;
        }
        WindowInsetsCompatImpl windowInsetsCompatImpl = (DisplayCutoutInsets) object;
        return Objects.equals(this.platformInsets, windowInsetsCompatImpl.platformInsets) && Objects.equals(this.rootInsets, windowInsetsCompatImpl.rootInsets) && WindowInsetsCompatImpl.insetsEqual(this.visibleInsets, windowInsetsCompatImpl.visibleInsets);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
        return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout);
    }

    /**
     * Hashing only platformInsets stays consistent with equals, because equal objects always have
     * equal platformInsets.
     */
    @Override
    public int hashCode() {
        return this.platformInsets.hashCode();
    }
}
