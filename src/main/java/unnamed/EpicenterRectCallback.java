/*
 * Supplies a fixed rectangle as the epicenter of a platform transition.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback {
   public final byte kind;
   public final Rect epicenter;

   public EpicenterRectCallback(Rect epicenter, byte kind) {
      this.kind = kind;
      this.epicenter = epicenter;
   }

   @Override
   public final Rect onGetEpicenter(Transition transition) {
      byte kind = this.kind;
      Rect rect = this.epicenter;
      // Kind 0 returns the stored rect as it is, even when empty; every other kind turns an empty
      // rect into null.
      switch(kind) {
      case 0:
         break;
      default:
         // An empty rect means there is no epicenter.
         if (rect.isEmpty()) {
            rect = null;
         }
      }

      return rect;
   }
}
