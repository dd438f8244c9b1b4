/*
 * Int-keyed sparse map whose getOrCreate returns the slot for a key, and creates and stores an
 * empty slot on first access.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class LazySparseMap {
   public SparseArray entries;
   public int count;
   public Set keys;

   public final SparseSlot getOrCreate(int key) {
      SparseArray entries = this.entries;
      SparseSlot slot = (SparseSlot)entries.get(key);
      if (slot == null) {
         slot = new SparseSlot();
         entries.put(key, slot);
      }

      return slot;
   }
}
