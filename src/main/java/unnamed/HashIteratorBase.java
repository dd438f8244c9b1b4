/*
 * Base for iterators over a BuilderHashMap: position walks the slots, lastReturned records the
 * slot to remove, and expectedModCount is compared with the map's modCount to detect outside
 * changes. When table holds a ByteBuffer instead, getShortAt reuses expectedModCount as a bound
 * and lastReturned as a base offset.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class HashIteratorBase {

    public Object table; // either the backing map or a ByteBuffer
    public int expectedModCount;
    public int lastReturned;
    public int position;

    public int getShortAt(int index) {
        // Indices at or past the bound read as 0 without touching the buffer; with bound 4, index
        // 5 gives 0.
        return index < expectedModCount ? ((ByteBuffer) table).getShort(lastReturned + index) : 0;
    }

    public void checkForComodification() {
        if (((BuilderHashMap) table).modCount != expectedModCount) {
            CollectionSupplier.throwConcurrentModification();
        }
    }

    public void skipDeletedEntries() {
        // Slots whose presence value is negative are passed over, and the loop stops at length
        // when none remain.
        while (position < ((BuilderHashMap) table).length && ((BuilderHashMap) table).presence[position] < 0) {
            ++position;
        }
    }

    public boolean hasNext() {
        return position <  ((BuilderHashMap) table).length;
    }

    public HashIteratorBase() {
        // Lazily create the shared instance.
        if (UnsyncedCollector.instance == null) {
            UnsyncedCollector.instance = new UnsyncedCollector((byte) 24);
        }
    }

    public void remove() {
        BuilderHashMap table = (BuilderHashMap) this.table;
        checkForComodification();
        // lastReturned is -1 after a removal, so a second remove() without an intervening next()
        // throws.
        if (lastReturned != -1) {
            table.checkMutable();
            table.removeEntryAt(lastReturned);
            lastReturned = -1;
            // Resync so this iterator's own removal does not trip the next comodification check.
            expectedModCount = table.modCount;
        } else {
            RegistrationTaskHandler.throwIllegalStateMessage("Call next() before removing element from the iterator.");
        }
    }

    public HashIteratorBase(int unused) {}
}
