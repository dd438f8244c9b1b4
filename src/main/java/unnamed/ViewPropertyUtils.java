/*
 * Routes view property writes through one implementation chosen in the static initializer:
 * ViewPropertyImpl29 from API 29 on, and ViewPropertyImpl before that. Each setter forwards
 * unchanged to impl, which is public and non-final, so replacing it redirects every call. The
 * class also exposes TaggedProperty objects for transition alpha as a Float and clip bounds as a
 * Rect.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewPropertyUtils {
  public static final TaggedProperty translationAlphaProperty;
  public static final TaggedProperty clipBoundsProperty;
  public static ViewPropertyImpl impl;

  public static void setTransitionAlpha(View view, float f) {
    impl.setTransitionAlpha(view, f);
  }

  public static void setTopOffset(View view, int i) {
    impl.setTopOffset(view, i);
  }

  public static void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
    impl.setLeftTopRightBottom(view, i, i2, i3, i4);
  }

  static {
    if (Build.VERSION.SDK_INT >= 29) {
      impl = new ViewPropertyImpl29((byte) 26);
    } else {
      impl = new ViewPropertyImpl((byte) 26);
    }
    translationAlphaProperty = new TaggedProperty(Float.class, "translationAlpha", (byte) 22);
    clipBoundsProperty = new TaggedProperty(Rect.class, "clipBounds", (byte) 23);
  }
}
