/*
 * Runnable that dispatches on kind: 0 calls handle on a UiUtils with arg. Any other value calls z
 * on a SideSheetBehavior's referenced view, and skips the call when B is null or its view is gone.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SideSheetTask implements Runnable {
  public final byte kind;
  public final Object obj;
  public final byte arg;

  public SideSheetTask(Object obj, int arg, byte kind) {
    this.kind = kind;
    this.obj = obj;
    // arg is narrowed to a byte, so 300 becomes 44.
    this.arg = (byte) arg;
  }

  @Override
  public void run() {
    switch (kind) {
      default:
        SideSheetBehavior<?> behavior = (SideSheetBehavior<?>) obj;
        Reference<?> reference = behavior.B;
        View child =
            reference != null ? (View) reference.get() : null;
        if (child != null) {
          behavior.z(child, arg, false);
        }
        break;
      case 0:
        ((UiUtils) obj).handle(arg);
        break;
    }
  }
}
