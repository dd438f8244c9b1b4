/*
 * Implements a List over an Object array plus a separate element count, so the array can hold
 * spare slots past size that are not list elements. Every mutator first calls ensureMutable, so a
 * list built with mutable false, such as the shared EMPTY, throws UnsupportedOperationException on
 * any change, and mutableCopyWithCapacity gives an editable copy. Index reads go through
 * checkIndex, and each change bumps modCount so AbstractList's iterators can detect concurrent
 * modification.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public final class ArrayBackedList extends AbstractList implements RandomAccess, we0 {
    public static final ArrayBackedList EMPTY;
    /**
     * Only slots 0 to size - 1 are list elements; the array length is the current capacity.
     */
    public Object[] array;
    public boolean mutable;
    public int size;

    public ArrayBackedList(Object[] objArr, int i, boolean z) {
        this.mutable = z;
        this.array = objArr;
        this.size = i;
    }

    public final void checkIndex(int i) {
        if (i >= 0 && i < this.size) {
            return;
        }
        // Valid indexes run from 0 to size - 1, so on an empty list every index reaches
        // IndexErrors.outOfBounds along with the size.
        IndexErrors.outOfBounds(CollectionSupplier.concat(i, "Index:", ", Size:"), this.size);
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Precondition: the capacity must be at least size, otherwise Assertions.fail is called. The
     * copy is always mutable, so EMPTY with capacity 10 gives an editable list of size 0 with room
     * for 10.
     */
    public final ArrayBackedList mutableCopyWithCapacity(int i) {
        if (i >= this.size) {
            return new ArrayBackedList(Arrays.copyOf(this.array, i), this.size, true);
        }
        Assertions.fail();
        return null;
    }

    @Override // java.util.AbstractList, java.util.List
    public final void add(int i, Object obj) {
        ensureMutable();
        // An index equal to size is accepted and appends; only negative or larger indexes reach
        // the out-of-bounds call.
        if (i >= 0) {
            int i2 = this.size;
            if (i <= i2) {
                Object[] objArr = this.array;
                if (i2 < objArr.length) {
                    System.arraycopy(objArr, i, objArr, i + 1, i2 - i);
                } else {
                    // A full array is replaced by one built from the prefix and suffix around the
                    // gap. Example: a full array of 4 becomes 4 * 3 / 2 + 1 = 7; the + 1 lets a
                    // zero-length array grow to 1.
                    Object[] objArr2 = new Object[((i2 * 3) / 2) + 1];
                    System.arraycopy(objArr, 0, objArr2, 0, i);
                    Object[] objArr3 = this.array;
                    System.arraycopy(objArr3, i, objArr2, i + 1, this.size - i);
                    this.array = objArr2;
                }
                this.array[i] = obj;
                this.size++;
                this.modCount++;
                return;
            }
        }
        IndexErrors.outOfBounds(CollectionSupplier.concat(i, "Index:", ", Size:"), this.size);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final boolean add(Object obj) {
        ensureMutable();
        int i = this.size;
        Object[] objArr = this.array;
        if (i == objArr.length) {
            this.array = Arrays.copyOf(objArr, ((i * 3) / 2) + 1);
        }
        Object[] objArr2 = this.array;
        int i2 = this.size;
        this.size = i2 + 1;
        objArr2[i2] = obj;
        this.modCount++;
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        // Checked up front because the inherited addAll only calls add per element, so an empty
        // collection would otherwise succeed on an immutable list; clear, removeAll, retainAll and
        // the indexed addAll are guarded for the same reason.
        ensureMutable();
        return super.addAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override // java.util.AbstractList, java.util.Collection, java.util.List
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        // Random-access lists are compared by index; other lists fall back to the inherited
        // iterator-based equals.
        if (!(obj instanceof RandomAccess)) {
            return super.equals(obj);
        }
        List list = (List) obj;
        int i = this.size;
        if (i != list.size()) {
            return false;
        }
        for (int i2 = 0; i2 < i; i2++) {
            if (!get(i2).equals(list.get(i2))) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        checkIndex(i);
        return this.array[i];
    }

    @Override // java.util.AbstractList, java.util.Collection, java.util.List
    public final int hashCode() {
        int i = this.size;
        int i2 = 1;
        for (int i3 = 0; i3 < i; i3++) {
            // Same 31-based formula as the List contract, so equal lists of other types hash
            // alike. Example: Integer 1 and 2 give (31 * 1 + 1) * 31 + 2 = 994.
            i2 = (i2 * 31) + this.array[i3].hashCode();
        }
        return i2;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        Object[] objArr = this.array;
        Object obj = objArr[i];
        int i2 = this.size;
        // Removing the last element needs no shift. Example: size 5, remove(1) moves the 3
        // elements at 2 to 4 down one slot.
        if (i < i2 - 1) {
            System.arraycopy(objArr, i + 1, objArr, i, (i2 - i) - 1);
        }
        this.size--;
        this.modCount++;
        return obj;
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        ensureMutable();
        // Only the first element that indexOf matches with equals is removed.
        int indexOf = indexOf(obj);
        if (indexOf == -1) {
            return false;
        }
        remove(indexOf);
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        ensureMutable();
        return super.removeAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        ensureMutable();
        return super.retainAll(collection);
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object set(int i, Object obj) {
        ensureMutable();
        checkIndex(i);
        Object[] objArr = this.array;
        Object obj2 = objArr[i];
        objArr[i] = obj;
        this.modCount++;
        return obj2;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return this.size;
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(int i, Collection collection) {
        ensureMutable();
        return super.addAll(i, collection);
    }

    static {
        Object[] objArr = new Object[0];
        EMPTY = new ArrayBackedList(objArr, 0, false);
    }
}
