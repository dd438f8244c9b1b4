/*
 * Applies a matrix to an image view through ImageView.animateTransform.
 */
package unnamed;

import android.graphics.Matrix;
import android.widget.ImageView;

public abstract class ImageAnimations
{
    public static void animateMatrix(final ImageView imageView, final Matrix matrix)
    {
        imageView.animateTransform(matrix);
    }
}
