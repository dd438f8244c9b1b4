/*
 * Process-wide singleton that posts runnables to the main thread through a handler created lazily
 * on the first post.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadExecutor extends CityColumns {
   public static volatile MainThreadExecutor instance;
   public final HandlerHolder mainThreadHelper = new HandlerHolder();

   /**
    * Double-checked locking on the class; the volatile field makes a fully built instance visible
    * to threads that skip the lock.
    */
   public static MainThreadExecutor getInstance() {
      if (instance != null) {
         return instance;
      }

      synchronized(MainThreadExecutor.class) {
         if (instance == null) {
            instance = new MainThreadExecutor();
         }
      }

      return instance;
   }

   public final void postToMainThread(Runnable runnable) {
      HandlerHolder helper = this.mainThreadHelper;
      // The handler gets the same double check under the holder's lock, so concurrent first posts
      // create only one handler.
      if (helper.mainHandler == null) {
         Object lock = helper.lock;
         synchronized(lock) {
            if (helper.mainHandler == null) {
               helper.mainHandler = HandlerHolder.createAsync(Looper.getMainLooper());
            }
         }
      }

      helper.mainHandler.post(runnable);
   }
}
