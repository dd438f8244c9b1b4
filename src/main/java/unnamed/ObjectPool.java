/*
 * Fixed-capacity stack of reusable objects. release pushes onto the top of the array and acquire
 * pops from it, returning null when the pool is empty. size counts the filled slots, all of which
 * sit below that index. Releasing into a full pool drops the object. tryRelease first checks by
 * identity whether the object is already pooled.
 */
package unnamed;

public class ObjectPool {
   public int size;
   public final Object[] pool;

   /**
    * Sizes of zero or less are rejected; the no-argument constructor uses 256.
    */
   public ObjectPool(int maxSize) {
      if (maxSize <= 0) {
         Exceptions.throwIllegalArgument("The max pool size must be > 0");
         throw null;
      }

      this.pool = new Object[maxSize];
   }

   public Object acquire() {
      int index = this.size;
      if (index > 0) {
         Object[] items = this.pool;
         --index;
         Object item = items[index];
         item.getClass();
         // Clearing the slot drops the pool's reference to the object being handed out.
         items[index] = null;
         --this.size;
         return item;
      } else {
         return null;
      }
   }

   public void release(Object item) {
      int count = this.size;
      Object[] items = this.pool;
      if (count < items.length) {
         items[count] = item;
         this.size = count + 1;
      }

   }

   public boolean tryRelease(Object item) {
      int count = this.size;

      for(int index = 0; index < count; ++index) {
         if (this.pool[index] == item) {
            RegistrationTaskHandler.throwIllegalStateMessage("Already in the pool!");
            return false;
         }
      }

      Object[] items = this.pool;
      if (count < items.length) {
         items[count] = item;
         this.size = count + 1;
         return true;
      } else {
         return false;
      }
   }

   public ObjectPool() {
      this.pool = new Object[256];
   }
}
