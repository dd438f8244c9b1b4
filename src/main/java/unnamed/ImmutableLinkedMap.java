/*
 * LinkedHashMap whose mutating methods throw UnsupportedOperationException unless the mutable flag
 * is set. It rejects null keys and values, and compares and hashes byte[] values by their
 * contents. EMPTY is a shared, frozen empty instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final unnamed.ImmutableLinkedMap EMPTY;

    /**
     * The no-argument constructor sets this to true; the Map-copy constructor leaves it false.
     */
    public boolean mutable;

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // When empty, the returned set is an immutable empty set, so no iterator over the backing
        // entries is created.
        return isEmpty() ? Collections.emptySet()
                : super.entrySet();
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Map) {
            Map map = (Map) object;
            if (this != map) {
                if (size() != map.size()) {
                    return false;
                }
                Iterator it = entrySet().iterator();
                while (it.hasNext()) {
                    java.util.Map.Entry entry =
                            (java.util.Map.Entry) it.next();
                    // Keys are matched with containsKey, and byte[] values are then compared
                    // element by element while others use equals. Null values cannot occur because
                    // put rejects them.
                    if (!map.containsKey(entry.getKey())) {
                        return false;
                    }
                    Object value = entry.getValue();
                    Object obj = map.get(entry.getKey());
                    if (!(value instanceof byte[] && obj instanceof byte[]
                            ? Arrays.equals((byte[]) value, (byte[]) obj)
                            : value.equals(obj))) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is the sum of keyHash XOR valueHash over all entries, so it does not depend on
        // order. A byte[] hash starts at its length and takes hash·31 + byte for each byte: {1,2}
        // gives 2·31+1 = 63, then 63·31+2 = 1955, and a result of 0 becomes 1.
        Iterator it = entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            int keyHash;
            int valueHash;
            int index;
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            if (key instanceof byte[]) {
                Charset charset = ByteUtils.UTF8;
                byte[] bytes = (byte[]) key;
                int length = bytes.length;
                keyHash = length;
                index = 0;
                while (index < length) {
                    keyHash = (keyHash * 31) + bytes[index];
                    index++;
                }
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                Charset charset = ByteUtils.UTF8;
                byte[] bytes = (byte[]) value;
                int length = bytes.length;
                valueHash = length;
                index = 0;
                while (index < length) {
                    valueHash = (valueHash * 31) + bytes[index];
                    index++;
                }
                if (valueHash == 0) {
                    valueHash = 1;
                }
            } else {
                valueHash = value.hashCode();
            }
            i += keyHash ^ valueHash;
        }
        return i;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = ByteUtils.UTF8;
        // getClass throws NullPointerException for a null key or value before anything is
        // inserted.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // Every entry is checked before super.putAll, so a null anywhere rejects the whole map
        // with no partial insert.
        for (Object next : map.keySet()) {
            Charset charset = ByteUtils.UTF8;
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    /**
     * Returns a new copy with mutable set to true; an empty map yields a fresh, mutable empty
     * instance.
     */
    public final unnamed.ImmutableLinkedMap toImmutable() {
        if (isEmpty()) {
            return new unnamed.ImmutableLinkedMap();
        }
        unnamed.ImmutableLinkedMap copy = new unnamed.ImmutableLinkedMap(this);
        copy.mutable = true;
        return copy;
    }

    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    public ImmutableLinkedMap(Map map) {
        super(map);
    }

    static {
        // The constructor sets mutable to true, so the flag is cleared afterwards to freeze EMPTY.
        unnamed.ImmutableLinkedMap empty = new unnamed.ImmutableLinkedMap();
        EMPTY = empty;
        empty.mutable = false;
    }
}
