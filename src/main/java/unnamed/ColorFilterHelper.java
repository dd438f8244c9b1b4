package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Greys out icons of actions the user may not use, and clears that filter again.
 */
public final class ColorFilterHelper {
   // Selects which of the wrapped behaviours this instance provides.
   public final byte type;
   public Object delegate;

   /**
    * Type 5: saturation 0 turns the color matrix into a grayscale filter. applyColorFilter relies
    * on this.
    */
   public ColorFilterHelper() {
      this.type = 5;
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0.0F);
      this.delegate = new ColorMatrixColorFilter(matrix);
   }

   /**
    * A null drawable is ignored.
    */
   public static void clearColorFilter(Drawable drawable) {
      if (drawable != null) {
         drawable.setColorFilter(null);
      }

   }

   /**
    * Needs the type-5 delegate. A null drawable is ignored.
    */
   public void applyColorFilter(Drawable drawable) {
      if (drawable != null) {
         drawable.setColorFilter((ColorMatrixColorFilter)this.delegate);
      }

   }
}
