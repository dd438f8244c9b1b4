/*
 * Holds one elliptical arc as an oval box and start and sweep angles in degrees, and appends it to
 * a Path as a PathOperation; the angles are set after construction because only the box is final.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPath extends PathOperation {
    /**
     * One scratch rectangle shared by every instance, refilled with this arc's box on each addArc
     * call just before arcTo reads it.
     */
    public static final RectF arcBounds = new RectF();
    public final float bottom;
    public final float left;
    public final float right;
    public float startAngle;
    public float sweepAngle;
    public final float top;

    public ArcPath(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // The arc is added in untransformed coordinates, then the transform is applied again.
    @Override
    public final void addArc(Matrix matrix, Path path) {
        matrix.invert(this.inverseMatrix);
        path.transform(this.inverseMatrix);
        RectF rectF = arcBounds;
        rectF.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, Path.arcTo joins the path's current point to the arc's start
        // with a line instead of starting a new contour.
        path.arcTo(rectF, this.startAngle, this.sweepAngle, false);
        path.transform(matrix);
    }
}
