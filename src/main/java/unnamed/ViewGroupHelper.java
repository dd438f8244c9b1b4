/*
 * Static pass-throughs to a ViewGroup's child drawing order and layout suppression calls.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupHelper {
  public static int childDrawingOrder(ViewGroup v, int k) {
    return v.getChildDrawingOrder(k);
  }

  public static void suppressLayout(ViewGroup v, boolean z) {
    v.suppressLayout(z);
  }
}
