/*
 * Open-addressing hash map with one control byte per slot, packed eight to a long. A byte with its
 * high bit clear marks a full slot and holds the low 7 bits of the key's scrambled hash. allocate
 * fills every byte with 0x80 as empty and writes 0xFF as a sentinel after the last slot. Lookups
 * read 8 control bytes at once, test them all against the 7-bit tag in parallel, and compare keys
 * only for flagged bytes, moving further on each miss. equals, hashCode and toString walk the
 * control words to visit full slots only.
 */
package unnamed;

import java.util.Arrays;

/**
 * Hash map from keys to values using open addressing. Slots are probed in
 * groups of 8 whose states are kept one byte per slot in a control array.
 * Null keys and values are allowed.
 */
public final class ProbingHashMap {

    /**
     * Load factor of 7/8.
     */
    private final static int LOAD_FACTOR_NUMERATOR = 7;
    private final static int LOAD_FACTOR_DENOMINATOR = 8;

    /**
     * Multiplier used to scramble key hash codes.
     */
    private final static int HASH_MULTIPLIER = -862048943;

    /**
     * The array of keys, indexed by slot.
     */
    public Object[] keys = Logger4.EMPTY;

    /**
     * The array of values, indexed by slot.
     */
    public Object[] values = Logger4.EMPTY;

    /**
     * An array of longs to be used for metadata and control. Each long
     * holds one control byte for each of 8 slots.
     */
    public long[] control = HashConstants.SEEDS_LONG;

    /**
     * Mask that covers all the slots; also the slot capacity.
     * It's always a power of 2 minus 1.
     */
    public int mask;

    /**
     * The total number of entries currently in the map.
     */
    public int size;

    /**
     * The number of entries that can still be added before the storage
     * has to grow.
     */
    public int growthLeft;

    public ProbingHashMap(int capacity) {
        // Exceptions.throwIllegalArgument always throws, so a negative capacity never reaches
        // allocate.
        if (capacity < 0) {
            Exceptions.throwIllegalArgument("Capacity must be a positive value.");
        }

        // Adds room for the 7/8 load factor: c becomes c + (c-1)/7, except 7, which becomes 8. So
        // 14 gives 14 + 13/7 = 15, which allocate turns into mask 15, and 0 gives 0 + (-1)/7 = 0,
        // the empty table.
        int allocSize = capacity == LOAD_FACTOR_NUMERATOR ?
                LOAD_FACTOR_DENOMINATOR :
                capacity + (capacity - 1) / LOAD_FACTOR_NUMERATOR;

        allocate(allocSize);
    }

    public final boolean containsKey(Object key) {
        // Null keys hash as 0. After the multiply and fold, the low 7 bits become the tag h2 kept
        // in control bytes, and the bits above them pick the first probe slot.
        int hash = (key != null ? key.hashCode() : 0) * HASH_MULTIPLIER;
        hash ^= hash << 16;
        int h2 = hash & 0x7F;
        int mask = this.mask;
        int index = (hash >>> 7) & mask;

        for (int probeStep = 0; ; ) {
            long[] control = this.control;
            int word = index >> 3;
            int shift = (index & 7) << 3;
            // Reads the 8 control bytes starting at index, even when index is not a multiple of 8.
            // The low bytes come from control[word] shifted right and the high ones from
            // control[word + 1]. When shift is 0, the term (-(long) shift >> 63) is 0 and drops
            // the second word, because a 64-bit shift in Java would not clear it.
            long group = ((control[word + 1] << (64 - shift)) & (-(long) shift >> 63))
                    | (control[word] >>> shift);
            long x = (h2 * 0x0101010101010101L) ^ group;
            // Zero-byte test: the XOR zeroes bytes equal to h2, and this expression sets the high
            // bit of each such byte. Borrows can also flag a byte just above a real match, and the
            // key comparison below filters those out.
            long m = ~x & (x - 0x0101010101010101L) & 0x8080808080808080L;
            while (m != 0L) {
                // The trailing-zero count divided by 8 is the byte's position in the group. It is
                // added to the probe start and wrapped by mask.
                int slotIndex = ((Long.numberOfTrailingZeros(m) >> 3) + index) & mask;
                if (Equality.areEqual(keys[slotIndex], key)) {
                    return true;
                }
                // Clears the lowest flagged byte so the loop tries the next candidate.
                m &= m - 1L;
            }

            // The group holds an empty slot, so the key is absent
            if ((group & (~group << 6) & 0x8080808080808080L) != 0L) {
                return false;
            }

            // The probe distance grows by 8 each round, so the wrapped index lands 8, 24, 48, ...
            // slots past the start.
            probeStep += 8;
            index = (index + probeStep) & mask;
        }
    }

    /**
     * Finds an empty or deleted slot for the specified {@code hash}.
     *
     * @param hash The probe start derived from the key's hash.
     *
     * @return The index of the slot.
     */
    public final int findEmptySlot(int hash) {
        int mask = this.mask;
        // The hash is masked directly here, without the >>> 7 that get and containsKey apply.
        int index = hash & mask;
        for (int i = 0; ; ) {
            long[] control = this.control;
            int word = index >> 3;
            int shift = (index & 7) << 3;
            long group = ((control[word + 1] << (64 - shift)) & (-(long) shift >> 63))
                    | (control[word] >>> shift);
            // Flags bytes with the high bit set and the low bit clear. That includes the 0x80
            // empty byte but not the 0xFF sentinel, and the lowest flagged byte gives the slot.
            long m = group & (~group << 7) & 0x8080808080808080L;
            if (m != 0L) {
                return (index + (Long.numberOfTrailingZeros(m) >> 3)) & mask;
            }
            i += 8;
            index = (index + i) & mask;
        }
    }

    /**
     * Returns null both for an absent key and for a key mapped to null; containsKey tells the two
     * apart.
     */
    public final Object get(Object key) {
        int hash = (key != null ? key.hashCode() : 0) * HASH_MULTIPLIER;
        hash ^= hash << 16;
        int h2 = hash & 0x7F;
        int mask = this.mask;
        // Unlike containsKey, index is masked at the top of each round, so it can keep growing
        // between rounds and still wraps correctly.
        int index = hash >>> 7;

        for (int i = 0; ; ) {
            index &= mask;
            long[] control = this.control;
            int word = index >> 3;
            int shift = (index & 7) << 3;
            long group = ((control[word + 1] << (64 - shift)) & (-(long) shift >> 63))
                    | (control[word] >>> shift);
            long x = (h2 * 0x0101010101010101L) ^ group;
            long m = ~x & (x - 0x0101010101010101L) & 0x8080808080808080L;
            while (m != 0L) {
                int slotIndex = ((Long.numberOfTrailingZeros(m) >> 3) + index) & mask;
                if (Equality.areEqual(keys[slotIndex], key)) {
                    return values[slotIndex];
                }
                m &= m - 1L;
            }

            // The group holds an empty slot, so the key is absent
            if ((group & (~group << 6) & 0x8080808080808080L) != 0L) {
                return null;
            }

            i += 8;
            index += i;
        }
    }

    /**
     * Allocates storage for the given {@code capacity}.
     *
     * @param capacity The requested capacity.
     */
    public final void allocate(int capacity) {
        Object[] empty = Logger4.EMPTY;
        int newMask;
        // Rounds capacity up to a mask of the form 2^k - 1, at least 7. For example, 9 gives -1
        // >>> 28 = 15, 8 also gives 15, and 3 gives 7. Zero or less gives mask 0 and the shared
        // empty arrays.
        if (capacity > 0) {
            newMask = Math.max(7, capacity > 0 ? -1 >>> Integer.numberOfLeadingZeros(capacity) : 0);
        } else {
            newMask = 0;
        }
        this.mask = newMask;

        long[] control;
        if (newMask == 0) {
            control = HashConstants.SEEDS_LONG;
        } else {
            // One byte per slot plus the sentinel, rounded to whole longs with one spare word.
            // Mask 7 gives (22 & ~7) >> 3 = 2 longs and mask 15 gives 3, so the control[word + 1]
            // reads in the probes stay in bounds.
            int length = ((newMask + 15) & ~7) >> 3;
            control = new long[length];
            // Every byte starts as 0x80, the empty mark at which lookups stop.
            Arrays.fill(control, 0, length, 0x8080808080808080L);
            // Mark the sentinel slot at the end of the table
            int word = newMask >> 3;
            // Byte number mask, just past the last slot, becomes 0xFF. With mask 7 that is byte 7,
            // the top byte of control[0]; it never equals a 7-bit tag.
            long sentinel = 255L << ((newMask & 7) << 3);
            control[word] = (control[word] & ~sentinel) | sentinel;
        }
        this.control = control;

        int mask = this.mask;
        // Gives the entries allowed before growth: 6 for the smallest table, otherwise mask -
        // mask/8, about 7/8 of the slots. Mask 15 allows 15 - 1 = 14, and size is then subtracted.
        // The new key and value arrays start empty.
        int capMod = (mask == 7) ?
                     6 :
                     (mask - (mask / 8));
        this.growthLeft = capMod - size;
        this.keys = (newMask == 0) ?
                    empty :
                    new Object[newMask];
        this.values = (newMask != 0) ?
                      new Object[newMask] :
                      empty;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ProbingHashMap)) {
            return false;
        }

        final ProbingHashMap m = (ProbingHashMap) o;

        // Checking sizes first is what makes the one-way pass enough: if every entry here is found
        // in m with an equal value and both sizes match, the maps hold the same entries.
        if (m.size != this.size) {
            return false;
        }

        final Object[] keys = this.keys;
        final Object[] values = this.values;
        final long[] control = this.control;
        // last is the final word that holds real slots; the spare word after it is never scanned.
        int last = control.length - 2;
        if (last >= 0) {
            for (int i = 0; ; i++) {
                long bits = control[i];
                // Skip groups in which every slot is empty or deleted
                if (((~bits << 7) & bits & 0x8080808080808080L) != 0x8080808080808080L) {
                    // count is 7 on the last word and 8 elsewhere, because ~(i - last) >>> 31 is 1
                    // only when i == last. This keeps the sentinel, the top byte of that word, out
                    // of the walk.
                    int count = 8 - (~(i - last) >>> 31);
                    for (int k = 0; k < count; k++) {
                        // A byte below 128 marks a full slot. bits shifts down a byte per step, so
                        // its low byte always belongs to slot k.
                        if ((bits & 0xffL) < 128L) {
                            int eIndex = (i << 3) + k;
                            Object key = keys[eIndex];
                            Object value = values[eIndex];
                            // A null value needs both checks, since get also returns null for
                            // absent keys; containsKey confirms the key is really in m.
                            if (value == null) {
                                if (m.get(key) != null || !m.containsKey(key)) {
                                    return false;
                                }
                            } else if (!value.equals(m.get(key))) {
                                return false;
                            }
                        }
                        bits >>= 8;
                    }
                    // Only the last word has count 7, so the walk ends here. The i == last check
                    // covers a last word that was skipped as wholly empty.
                    if (count != 8) {
                        return true;
                    }
                }
                if (i == last) {
                    return true;
                }
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        final Object[] keys = this.keys;
        final Object[] values = this.values;
        final long[] control = this.control;
        int last = control.length - 2;
        if (last >= 0) {
            int result = 0;
            for (int i = 0; ; i++) {
                long bits = control[i];
                if (((~bits << 7) & bits & 0x8080808080808080L) != 0x8080808080808080L) {
                    int count = 8 - (~(i - last) >>> 31);
                    for (int k = 0; k < count; k++) {
                        if ((bits & 0xffL) < 128L) {
                            int eIndex = (i << 3) + k;
                            Object key = keys[eIndex];
                            Object value = values[eIndex];
                            int keyHash = key != null ? key.hashCode() : 0;
                            // Each entry adds valueHash ^ keyHash, the same form java.util.Map
                            // uses for its entries. Summing makes the result independent of slot
                            // order, so maps that are equal under equals hash alike.
                            result += (value != null ? value.hashCode() : 0) ^ keyHash;
                        }
                        bits >>= 8;
                    }
                    if (count != 8) {
                        return result;
                    }
                }
                if (i == last) {
                    return result;
                }
            }
        }

        return 0;
    }

    @Override
    public final String toString() {
        if (size == 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder("{");

        final Object[] keys = this.keys;
        final Object[] values = this.values;
        final long[] control = this.control;
        int last = control.length - 2;
        if (last >= 0) {
            int count = 0;
            for (int i = 0; ; i++) {
                long bits = control[i];
                if (((~bits << 7) & bits & 0x8080808080808080L) != 0x8080808080808080L) {
                    int groupSize = 8 - (~(i - last) >>> 31);
                    for (int k = 0; k < groupSize; k++) {
                        if ((bits & 0xffL) < 128L) {
                            int eIndex = (i << 3) + k;
                            Object key = keys[eIndex];
                            Object value = values[eIndex];

                            // A key or value that is this map prints as "(this)", so toString does
                            // not call itself.
                            buffer.append(key == this ?
                                    "(this)" :
                                    key);

                            buffer.append("=");

                            buffer.append(value == this ?
                                    "(this)" :
                                    value);

                            count++;
                            // The running count is compared with size so that no separator follows
                            // the last entry.
                            if (count < size) {
                                buffer.append(", ");
                            }
                        }
                        bits >>= 8;
                    }
                    if (groupSize != 8) break;
                }
                if (i == last) break;
            }
        }

        return buffer.append('}').toString();
    }

}
