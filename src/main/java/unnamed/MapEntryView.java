/*
 * A live view of one slot of an ArrayHashMap that reads and writes the map's key and value arrays
 * at a fixed index. It records the map's modCount when created. getKey, getValue and setValue
 * throw ConcurrentModificationException once that count has changed, so the view works only until
 * the map is next modified.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry {
    public final ArrayHashMap backingMap;
    public final int index;
    public final int expectedModCount;

    public MapEntryView(ArrayHashMap backingMap, int index) {
        this.backingMap = backingMap;
        this.index = index;
        this.expectedModCount = backingMap.modCount;
    }

    public final void checkForComodification() {
        if (this.backingMap.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
            // Any Map.Entry with an equal key and an equal value counts as equal, as the Map.Entry
            // contract requires.
            return TaxCodes.areEqual(other.getKey(), getKey()) && TaxCodes.areEqual(other.getValue(), getValue());
        }
        return false;
    }

    @Override
    public final Object getKey() {
        checkForComodification();
        return this.backingMap.keysArray[this.index];
    }

    @Override
    public final Object getValue() {
        checkForComodification();
        Object[] values = this.backingMap.valuesArray;
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        int keyHash = 0;
        int valueHash = 0;
        Object key = getKey();
        if (key != null) {
            keyHash = key.hashCode();
        }
        Object value = getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // XOR of the key and value hashes with null counted as 0, which is the Map.Entry rule, so
        // equal entries from other map types hash alike.
        return keyHash ^ valueHash;
    }

    @Override
    public final Object setValue(Object valueToSet) {
        checkForComodification();
        ArrayHashMap backingMap = this.backingMap;
        // The map's mutability check runs before any array is touched.
        backingMap.checkIsMutable();
        Object[] values = backingMap.valuesArray;
        // An index that is valid for the keys array is then valid here too, and the old value
        // returned is null.
        if (values == null) {
            // Allocate the values array lazily, sized like the keys array
            int length = backingMap.keysArray.length;
            if (length < 0) {
                Checks.fail("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            backingMap.valuesArray = values;
        }
        int index2 = this.index;
        Object currentValue = values[index2];
        values[index2] = valueToSet;
        return currentValue;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
