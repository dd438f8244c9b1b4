/*
 * Models one key/value node of a doubly linked list, exposed as a read-only Map.Entry whose
 * setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class LruEntry implements Map.Entry {
    public LruEntry next;
    public LruEntry prev;
    public boolean accessed = false;
    public final Object key;
    public final LruValue value;

    public LruEntry(Object key, LruValue lruValue) {
        this.key = key;
        this.value = lruValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LruEntry) {
            LruEntry lruEntry = (LruEntry) obj;
            // Keys match by equals but values only by identity, so two entries holding equal but
            // distinct value objects are unequal.
            if (this.key.equals(lruEntry.key) && this.value == lruEntry.value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the key hash plus the value hash. Identical values share a hash, so
        // this agrees with equals. A null key or value throws NullPointerException here.
        return this.value.hashCode() + (this.key.hashCode() * 31);
    }

    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String toString() {
        return "Entry(key=" + this.key + ", value=" + this.value + ")";
    }
}
