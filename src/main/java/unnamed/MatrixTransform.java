/*
 * Keeps its own copy of a matrix value array with separately editable translation, and pushes the
 * rebuilt matrix onto the view on construction and on each apply call.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public final class MatrixTransform {
    public final View view;
    public final float[] values;
    public float translationX;
    public float translationY;
    public final Matrix matrix = new Matrix();

    public MatrixTransform(View view, float[] values) {
        this.view = view;
        // Cloned so later edits to the caller's array do not change this transform.
        this.values = values.clone();
        translationX = this.values[Matrix.MTRANS_X];
        translationY = this.values[Matrix.MTRANS_Y];
        apply();
    }

    public final void apply() {
        values[Matrix.MTRANS_X] = translationX;
        values[Matrix.MTRANS_Y] = translationY;
        matrix.setValues(values);
        ViewPropertyUtils.impl.setTransform(view, matrix);
    }
}
