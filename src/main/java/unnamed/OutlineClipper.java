/*
 * Installs a clip outline provider of kind 2, bound to this instance, on the given frame layout
 * during construction.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class OutlineClipper extends OutlineClip {
    public OutlineClipper(FrameLayout group) {
        this.applyOutline(group);
    }

    private void applyOutline(View layout) {
        layout.setOutlineProvider(new ClipOutlineProvider(this, (byte) 2));
    }
}
