/*
 * Adjusts a view each time window insets arrive. Offsets from the insets are added to the stored
 * base paddings and, when minHeight is not negative, to the view's height. The insets are then
 * returned unchanged.
 */
package unnamed;

import android.view.View;

public final class PaddingInsetsListener implements OnWindowInsetsListener {
    public final int minHeight;
    public final int paddingLeft;
    public final int paddingRight;
    public final View view;
    public final int paddingTop;

    public PaddingInsetsListener(View view, int minHeight, int paddingLeft, int paddingTop, int paddingRight) {
        this.minHeight = minHeight;
        this.view = view;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
    }

    @Override
    public final d32 n(View view, d32 windowInsets) {
        pe0 insets = windowInsets.a.h(519);
        int minHeight = this.minHeight;
        View target = this.view;
        // A negative minHeight leaves the height alone. With minHeight 56 and insets.b of 24, the
        // height becomes 80.
        if (minHeight >= 0) {
            target.getLayoutParams().height = minHeight + insets.b;
            // The same params object is set again so the height change takes effect and triggers
            // layout.
            target.setLayoutParams(target.getLayoutParams());
        }
        // Bottom padding keeps the view's current value; only the left, top and right sides follow
        // the insets.
        target.setPadding(this.paddingLeft + insets.a, this.paddingTop + insets.b, this.paddingRight + insets.c, target.getPaddingBottom());
        return windowInsets;
    }
}
