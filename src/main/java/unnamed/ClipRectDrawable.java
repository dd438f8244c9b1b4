/*
 * Draws the inherited shape with a rectangular hole cut out of it. setRectBounds updates the
 * rectangle held in state, and drawShape clips that rectangle out before handing drawing to the
 * superclass.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ClipRectDrawable extends ShapeDrawableBase {
    public static final int DEFAULT_FLAGS;
    public ClipRectState state;

    public ClipRectDrawable(ShapeDrawableState shapeState) {
        super(shapeState);
    }

    public final void setRectBounds(float left, float top, float right, float bottom) {
        RectF bounds = this.state.clipRect;

        // Each edge is compared first so that setting the same bounds again does not call
        // invalidateSelf and cause a redraw.
        if (left != bounds.left || top != bounds.top || right != bounds.right || bottom != bounds.bottom) {
            bounds.set(left, top, right, bottom);

            invalidateSelf();
        }
    }

    @Override
    public final void drawShape(Canvas canvas) {
        // An empty rectangle (zero or negative width or height) means no hole, so the shape is
        // drawn without clipping and the save/restore pair is skipped.
        if (this.state.clipRect.isEmpty()) {
            super.drawShape(canvas);

            return;
        }

        canvas.save();

        int currentSdkVersion = Build.VERSION.SDK_INT;
        ClipRectState state = this.state;
        if (currentSdkVersion >= 26) {
            // API 26 and later go through CanvasCompat.clipOutRect; older levels subtract the
            // rectangle with Region.Op.DIFFERENCE.
            CanvasCompat.clipOutRect(canvas, state.clipRect);
        } else {
            canvas.clipRect(state.clipRect, Region.Op.DIFFERENCE);
        }

        super.drawShape(canvas);

        // Restoring removes the clip, so later drawing on the same canvas is not cut out.
        canvas.restore();
    }


    @Override
    public final Drawable mutate() {
        // Swaps in a new ClipRectState constructed from the current one; setRectBounds then writes
        // into whatever rectangle that new state holds.
        this.state = new ClipRectState(this.state);

        return this;
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
