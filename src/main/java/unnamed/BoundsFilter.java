/*
 * Returns a stored Rect as bounds: mode 0 returns it as is, and any other mode returns null
 * instead of an empty rect.
 */
package unnamed;

import android.graphics.Rect;

public final class BoundsFilter extends BaseBounds {
    public final byte mode;
    public final Rect bounds;

    public BoundsFilter(final Rect bounds, final byte mode) {
        this.mode = mode;
        this.bounds = bounds;
    }

    @Override
    public final Rect getBounds() {
        switch ((int) this.mode) {
            case 0:
                return this.bounds;
            default:
                return this.bounds.isEmpty() ? null : this.bounds;
        }
    }
}
