/*
 * Handler bound to a given looper, optionally with a callback; the byte-tagged constructor binds
 * the looper the same way the plain one does.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
   public LooperHandler(Looper looper) {
      super(looper);
   }

   public LooperHandler(Looper looper, byte kind) {
      super(looper);
      Looper.getMainLooper();
   }

   public LooperHandler(Looper looper, Handler.Callback callback) {
      super(looper, callback);
   }
}
