/*
 * Node in a linked chain of threads; the no-argument constructor records the current thread
 * through FlagsHolder.helper.
 */
package unnamed;

public final class ThreadNode {
   public static final ThreadNode DETACHED = new ThreadNode(0);
   public volatile ThreadNode next;
   public volatile Thread thread;

   public ThreadNode() {
      FlagsHolder.helper.putThread(this, Thread.currentThread());
   }

   public ThreadNode(int unused) {
   }
}
