/*
 * Maps long keys to objects using two parallel arrays sorted by key, with lookups done by binary
 * search. Removing a key does not shift anything: it overwrites the value with TOMBSTONE and sets
 * needsGc. The dead slots are squeezed out later, before indexed access, size queries or growth.
 * put appends directly when the key exceeds the last stored key and otherwise delegates to
 * insertAt. Array lengths always come from the sizing rule ((1 << i) - 12) / 8.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseMap implements Cloneable {
    /**
     * True while at least one slot holds TOMBSTONE; size then still counts those dead slots.
     */
    public boolean needsGc;
    public int size;
    public long[] keys;
    public Object[] values;

    public LongSparseMap() {
        // The loop picks the first (1 << i) - 12 that is at least 80: i=7 gives 116, so both
        // arrays start with length 116 / 8 = 14.
        int capacity = 80;
        for (int i = 4; i < 32; i++) {
            capacity = (1 << i) - 12;
            if (80 <= capacity) {
                break;
            }
        }
        int length = capacity / 8;
        this.keys = new long[length];
        this.values = new Object[length];
    }

    public final void put(Long value, long key) {
        long[] keyArray;
        int count = this.size;
        // Keys at or below the last stored key cannot simply be appended without breaking sort
        // order, so they go through insertAt.
        if (count != 0 && key <= this.keys[count - 1]) {
            insertAt(value, key);
            return;
        }
        // compact out removed entries before growing
        if (this.needsGc && count >= (keyArray = this.keys).length) {
            Object[] valueArray = this.values;
            int kept = 0;
            for (int index = 0; index < count; index++) {
                Object item = valueArray[index];
                if (item != Preconditions.TOMBSTONE) {
                    if (index != kept) {
                        keyArray[kept] = keyArray[index];
                        valueArray[kept] = item;
                        valueArray[index] = null;
                    }
                    kept++;
                }
            }
            this.needsGc = false;
            this.size = kept;
            count = kept;
        }
        long[] currentKeys = this.keys;
        // Growth example: count 14 gives (15) * 8 = 120. The first candidate that fits is 244
        // (shift 8), so the new length is 30. If no candidate fits, (count + 1) * 8 is used
        // unchanged.
        if (count >= currentKeys.length) {
            int capacity = (count + 1) * 8;
            for (int shift = 4; shift < 32; shift++) {
                int candidate = (1 << shift) - 12;
                if (capacity <= candidate) {
                    capacity = candidate;
                    break;
                }
            }
            int newLength = capacity / 8;
            this.keys = Arrays.copyOf(currentKeys, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
        }
        // Appending here keeps the order because the key is greater than every stored key.
        this.keys[count] = key;
        this.values[count] = value;
        this.size = count + 1;
    }

    public final void clear() {
        int count = this.size;
        Object[] valueArray = this.values;
        // Nulls the values so the objects can be released. Stale keys stay in place but sit beyond
        // size, so searches never reach them.
        for (int index = 0; index < count; index++) {
            valueArray[index] = null;
        }
        this.size = 0;
        this.needsGc = false;
    }

    @Override
    public final LongSparseMap clone() {
        try {
            LongSparseMap copy = (LongSparseMap) super.clone();
            // The arrays are copied so that later inserts or removals on either map do not affect
            // the other; the stored value objects themselves are shared.
            copy.keys = (long[]) this.keys.clone();
            copy.values = (Object[]) this.values.clone();
            return copy;
        } catch (Throwable thrown) {
            // Any throwable is rethrown as-is through the generic cast, without being wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    public final Object getOrNull(long key) {
        int index = Logger4.binarySearch(this.keys, this.size, key);
        // Absent keys and removed keys both yield null, as does a stored null value, so null alone
        // cannot tell these cases apart.
        if (index < 0 || this.values[index] == Preconditions.TOMBSTONE) {
            return null;
        }
        return this.values[index];
    }

    public final Object getOrMinusOne(long key) {
        // Absent or removed keys yield a boxed -1 instead of null.
        Long defaultValue = -1L;
        int index = Logger4.binarySearch(this.keys, this.size, key);
        if (index < 0 || this.values[index] == Preconditions.TOMBSTONE) {
            return defaultValue;
        }
        return this.values[index];
    }

    public final int indexOfKey(long key) {
        // Compacting first makes the returned index agree with keyAt and valueAt. A negative
        // result is the bitwise complement of the insertion point, as insertAt relies on.
        if (this.needsGc) {
            int count = this.size;
            long[] keyArray = this.keys;
            Object[] valueArray = this.values;
            int kept = 0;
            for (int index = 0; index < count; index++) {
                Object item = valueArray[index];
                if (item != Preconditions.TOMBSTONE) {
                    if (index != kept) {
                        keyArray[kept] = keyArray[index];
                        valueArray[kept] = item;
                        valueArray[index] = null;
                    }
                    kept++;
                }
            }
            this.needsGc = false;
            this.size = kept;
        }
        return Logger4.binarySearch(this.keys, this.size, key);
    }

    public final long keyAt(int index) {
        // size2 compacts as a side effect, so index is checked against the live count.
        if (index >= 0 && index < size2()) {
            if (this.needsGc) {
                int count = this.size;
                long[] keyArray = this.keys;
                Object[] valueArray = this.values;
                int kept = 0;
                for (int position = 0; position < count; position++) {
                    Object item = valueArray[position];
                    if (item != Preconditions.TOMBSTONE) {
                        if (position != kept) {
                            keyArray[kept] = keyArray[position];
                            valueArray[kept] = item;
                            valueArray[position] = null;
                        }
                        kept++;
                    }
                }
                this.needsGc = false;
                this.size = kept;
            }
            return this.keys[index];
        }
        // An out-of-range index is handed to throwIllegalArgument with the bad index appended to
        // the message; the trailing return is only reached if that call returns.
        Exceptions.throwIllegalArgument(MessageBuilder.prefixed(index, "Expected index to be within 0..size()-1, but was "));
        return 0L;
    }

    public final void insertAt(Object value, long key) {
        Object tombstone = Preconditions.TOMBSTONE;
        int found = Logger4.binarySearch(this.keys, this.size, key);
        // An existing key is overwritten in place. This also revives a key whose slot held
        // TOMBSTONE.
        if (found >= 0) {
            this.values[found] = value;
            return;
        }
        int insertIndex = ~found;
        int count = this.size;
        // Reuses a dead slot at the insertion point without shifting. For keys [2,5,9] with 5
        // removed, inserting 4 gives ~found = 1, and the result is [2,4,9].
        if (insertIndex < count && this.values[insertIndex] == tombstone) {
            this.keys[insertIndex] = key;
            this.values[insertIndex] = value;
            return;
        }
        // compact out removed entries before growing, then locate the slot again
        if (this.needsGc && count >= this.keys.length) {
            long[] keyArray = this.keys;
            Object[] valueArray = this.values;
            int kept = 0;
            for (int index = 0; index < count; index++) {
                Object item = valueArray[index];
                if (item != tombstone) {
                    if (index != kept) {
                        keyArray[kept] = keyArray[index];
                        valueArray[kept] = item;
                        valueArray[index] = null;
                    }
                    kept++;
                }
            }
            this.needsGc = false;
            this.size = kept;
            // Compaction moves entries, so the insertion point is searched again in the compacted
            // range.
            insertIndex = ~Logger4.binarySearch(this.keys, kept, key);
        }
        int currentSize = this.size;
        if (currentSize >= this.keys.length) {
            int capacity = (currentSize + 1) * 8;
            for (int shift = 4; shift < 32; shift++) {
                int candidate = (1 << shift) - 12;
                if (capacity <= candidate) {
                    capacity = candidate;
                    break;
                }
            }
            int newLength = capacity / 8;
            this.keys = Arrays.copyOf(this.keys, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
        }
        // Entries from insertIndex to the end are shifted up one place to open the slot; nothing
        // moves when inserting at the end.
        int moveCount = this.size - insertIndex;
        if (moveCount != 0) {
            long[] keyArray = this.keys;
            int nextIndex = insertIndex + 1;
            System.arraycopy(keyArray, insertIndex, keyArray, nextIndex, moveCount);
            Object[] valueArray = this.values;
            ArrayUtils2.copyObjectRange(valueArray, valueArray, nextIndex, insertIndex, this.size);
        }
        this.keys[insertIndex] = key;
        this.values[insertIndex] = value;
        this.size++;
    }

    public final void removeKey(long key) {
        int index = Logger4.binarySearch(this.keys, this.size, key);
        // Missing or already-removed keys are ignored, so needsGc only turns on when a live entry
        // is actually removed.
        if (index < 0 || this.values[index] == Preconditions.TOMBSTONE) {
            return;
        }
        // Only the value is marked; the key stays so binary search still works over the same
        // sorted range.
        this.values[index] = Preconditions.TOMBSTONE;
        this.needsGc = true;
    }

    /**
     * Returns the live entry count, compacting first if needed. Size 4 with one TOMBSTONE becomes
     * 3.
     */
    public final int size2() {
        int result;
        if (this.needsGc) {
            int count = this.size;
            long[] keyArray = this.keys;
            Object[] valueArray = this.values;
            int kept = 0;
            for (int index = 0; index < count; index++) {
                Object item = valueArray[index];
                if (item != Preconditions.TOMBSTONE) {
                    if (index != kept) {
                        keyArray[kept] = keyArray[index];
                        valueArray[kept] = item;
                        valueArray[index] = null;
                    }
                    kept++;
                }
            }
            this.needsGc = false;
            this.size = kept;
            result = kept;
        } else {
            result = this.size;
        }
        return result;
    }

    public final Object valueAt(int index) {
        if (index >= 0 && index < size2()) {
            if (this.needsGc) {
                int count = this.size;
                long[] keyArray = this.keys;
                Object[] valueArray = this.values;
                int kept = 0;
                for (int position = 0; position < count; position++) {
                    Object item = valueArray[position];
                    if (item != Preconditions.TOMBSTONE) {
                        if (position != kept) {
                            keyArray[kept] = keyArray[position];
                            valueArray[kept] = item;
                            valueArray[position] = null;
                        }
                        kept++;
                    }
                }
                this.needsGc = false;
                this.size = kept;
            }
            return this.values[index];
        }
        Exceptions.throwIllegalArgument(MessageBuilder.prefixed(index, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    @Override
    public final String toString() {
        // size2 compacts here, so the loop below over size sees only live entries.
        if (size2() <= 0) {
            return "{}";
        }
        // The buffer is presized at 28 characters per entry as an estimate; it grows if more is
        // needed.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        int count = this.size;
        for (int index = 0; index < count; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(index));
            sb.append('=');
            Object item = valueAt(index);
            // A map stored inside itself prints as "(this Map)" rather than recursing into its own
            // toString.
            if (item != this) {
                sb.append(item);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
