/*
 * Implements a key-sorted map that keeps up to 16 SmallEntry objects in a sorted list and puts the
 * rest in a TreeMap. Lookups binary-search the list first and fall back to the overflow map.
 * insertEntry and removeEntryAt move entries across the 16 boundary so that every overflow key
 * stays greater than every list key, and the overflow map holds entries only while the list is
 * full. Each mutating method here calls checkMutable first, so setting immutable makes the map
 * read-only.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {

    public java.util.Map descendingView;
    public List smallEntries;
    public java.util.Map overflowMap;
    public volatile MapView entrySetView;
    public boolean immutable;
    public static final int ZERO = 0;

    /**
     * Starts with shared empty collections; insertEntry and ensureSortedOverflow swap in an
     * ArrayList and a TreeMap on the first write, so a map that is never written allocates no
     * storage.
     */
    public static SmallSortedMap create() {
        SmallSortedMap map = new SmallSortedMap();
        map.smallEntries = Collections.emptyList();
        map.overflowMap = Collections.emptyMap();
        map.descendingView = Collections.emptyMap();
        return map;
    }

    /**
     * Returns the list index of key, or -(insertion point) - 1 when the key is absent, so a
     * negative result always means not found. The last key is checked first, which lets ascending
     * appends skip the binary search. With keys 10, 20, 30: key 40 exceeds 30 and returns -(2 + 2)
     * = -4, meaning insertion point 3; key 25 ends with lo 2 and hi 1 and returns -3, meaning
     * insertion point 2.
     */
    public final int indexOfKey(Comparable key) {
        int cmp;
        int idx;

        int lo = ZERO;
        int hi = this.smallEntries.size() - 1;

        if (hi >= 0) {
            int cmp2 = key.compareTo(((SmallEntry) this.smallEntries.get(hi)).key);

            if (cmp2 > 0) {
                int i = hi + 2;
                return -i;
            }

            if (cmp2 == ZERO) {
                return hi;
            }
        }

        while (lo <= hi) {
            int mid = (lo + hi) / 2;
            cmp = key.compareTo(((SmallEntry) this.smallEntries.get(mid)).key);

            if (cmp < 0) {
                hi = mid - 1;
            } else {
                if (cmp <= 0) {
                    return mid;
                }
                lo = mid + 1;
            }
        }

        idx = lo;
        int i = idx + 1;
        return -i;
    }

    /**
     * Throws once the immutable flag is set; it is called at the start of each mutating method.
     */
    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final Map.Entry entryAt(int pos) {
        return (Map.Entry) this.smallEntries.get(pos);
    }

    @Override
    public final void clear() {
        this.checkMutable();

        if (!this.smallEntries.isEmpty()) {
            this.smallEntries.clear();
        }

        if (!this.overflowMap.isEmpty()) {
            this.overflowMap.clear();
        }
        return;
    }

    @Override
    public final boolean containsKey(Object k) {
        // Keys must be Comparable or this cast throws ClassCastException; the overflow map is
        // consulted only when the list search misses.
        Comparable key = (Comparable) k;
        boolean found;

        if (this.indexOfKey(key) >= 0) {
            found = true;
        } else {
            found = this.overflowMap.containsKey(key);
        }

        return found;
    }

    /**
     * Returns the TreeMap's entries in ascending key order, or an empty set while nothing has
     * overflowed.
     */
    public final Set overflowEntries() {
        Set result;

        if (this.overflowMap.isEmpty()) {
            result = Collections.emptySet();
        } else {
            result = this.overflowMap.entrySet();
        }

        return result;
    }

    /**
     * Replaces the initial empty map with a TreeMap and its descending view the first time
     * overflow is needed. Only this method installs a map other than the empty one, so the cast
     * holds.
     */
    public final SortedMap ensureSortedOverflow() {
        SortedMap sorted;

        this.checkMutable();

        if (this.overflowMap.isEmpty() && !(this.overflowMap instanceof TreeMap)) {
            TreeMap tree = new TreeMap();
            this.overflowMap = tree;
            this.descendingView = tree.descendingMap();
        }

        sorted = (SortedMap) this.overflowMap;
        return sorted;
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new MapView(this, (byte) 1);
        }

        return this.entrySetView;
    }

    @Override
    public final boolean equals(Object o) {
        Set thisEntries;
        Set otherEntries;
        boolean result;

        if (this == o) {
            result = true;
        } else if (!(o instanceof SmallSortedMap)) {
            result = super.equals(o);
        } else {
            SmallSortedMap other = (SmallSortedMap) o;
            int mySize = this.size();

            if (mySize != other.size()) {
                result = false;
            } else {
                // When both maps split their entries at the same point, entries are compared by
                // position, which works because both lists are sorted by key; otherwise the
                // generic entry-set comparison decides.
                int smallSize = this.smallEntries.size();
                if (smallSize != other.smallEntries.size()) {
                    thisEntries = this.entrySet();
                    otherEntries = other.entrySet();
                    result = thisEntries.equals(otherEntries);
                } else {
                    int i = ZERO;

                    loop:
                    while (true) {
                        if (i >= smallSize) {
                            // All list entries matched, so any remaining entries are compared
                            // through the overflow maps.
                            if (smallSize != mySize) {
                                return this.overflowMap.equals(other.overflowMap);
                            }
                            result = true;
                            break loop;
                        }

                        if (!this.entryAt(i).equals(other.entryAt(i))) {
                            result = false;
                            break loop;
                        }
                        i++;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Replaces the value for an existing list key and returns the old value. Otherwise the entry
     * is inserted at the decoded position and null is returned, except when the key lands in
     * overflow, where the map's previous value is returned.
     */
    public final Object insertEntry(Comparable key, Object value) {
        this.checkMutable();
        int idx = this.indexOfKey(key);

        if (idx >= 0) {
            return ((SmallEntry) this.smallEntries.get(idx)).setValue(value);
        }

        this.checkMutable();

        if (this.smallEntries.isEmpty() && !(this.smallEntries instanceof ArrayList)) {
            this.smallEntries = new ArrayList(16);
        }

        // Decodes the insertion point: idx -3 gives insertAt 2.
        int i = idx + 1;
        int insertAt = -i;

        // An insertion point of 16 means the key sorts after a full list, so it belongs in
        // overflow.
        if (insertAt >= 16) {
            return this.ensureSortedOverflow().put(key, value);
        }

        // With the list full, its largest entry moves to overflow before the insert, which keeps
        // the list at 16 entries and overflow keys above list keys.
        if (this.smallEntries.size() == 16) {
            SmallEntry removed = (SmallEntry) this.smallEntries.remove(15);
            this.ensureSortedOverflow().put(removed.key, removed.value);
        }

        this.smallEntries.add(insertAt, new SmallEntry(this, key, value));
        return null;
    }

    @Override
    public final Object get(Object k) {
        Comparable key = (Comparable) k;
        int idx = this.indexOfKey(key);
        Object result;

        if (idx >= 0) {
            result = ((SmallEntry) this.smallEntries.get(idx)).value;
        } else {
            result = this.overflowMap.get(key);
        }

        return result;
    }

    /**
     * After the removal, the smallest overflow entry is appended to the end of the list. That
     * entry is greater than every remaining list key, so the order holds and the list stays full
     * while overflow has entries.
     */
    public final Object removeEntryAt(int pos) {
        this.checkMutable();
        SmallEntry removedEntry = (SmallEntry) this.smallEntries.remove(pos);
        Object removedValue = removedEntry.value;

        if (!this.overflowMap.isEmpty()) {
            java.util.Iterator it = this.ensureSortedOverflow().entrySet().iterator();
            Map.Entry entry;
            entry = (Map.Entry) it.next();
            Comparable key = (Comparable) entry.getKey();
            this.smallEntries.add(new SmallEntry(this, key, entry.getValue()));
            it.remove();
        }

        return removedValue;
    }

    @Override
    public final int hashCode() {
        int hash = ZERO;
        int len = this.smallEntries.size();

        for (int i = ZERO; i < len; i++) {
            SmallEntry entry = (SmallEntry) this.smallEntries.get(i);
            hash += entry.hashCode();
        }

        if (this.overflowMap.size() > 0) {
            hash += this.overflowMap.hashCode();
        }

        return hash;
    }

    @Override
    public final Object put(Object key, Object value) {
        return this.insertEntry((Comparable) key, value);
    }

    @Override
    public final Object remove(Object k) {
        // A list hit goes through removeEntryAt so an overflow entry can refill the list; a key
        // found in neither place yields null.
        this.checkMutable();
        Comparable key = (Comparable) k;
        int idx = this.indexOfKey(key);
        Object result;

        if (idx >= 0) {
            return this.removeEntryAt(idx);
        }

        if (this.overflowMap.isEmpty()) {
            result = null;
        } else {
            result = this.overflowMap.remove(key);
        }

        return result;
    }

    @Override
    public final int size() {
        int smallSize = this.smallEntries.size();
        int result = smallSize + this.overflowMap.size();

        return result;
    }
}
