/*
 * Presents a ReadOnlyList in reverse order by keeping a reference to it and mapping each index i
 * to size - 1 - i on every read.
 */
package unnamed;

public final class ReverseList extends ReadOnlyList {
    public final transient ReadOnlyList delegate;

    public ReverseList(ReadOnlyList delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean contains(Object object) {
        return this.delegate.contains(object);
    }

    @Override
    public final Object get(int index) {
        MiscUtils.checkElementIndex(index, this.delegate.size());
        return this.delegate.get(this.delegate.size() - 1 - index);
    }

    @Override
    public final int indexOf(Object object) {
        // The first match in reverse order is the last in the delegate: for [a, b, a],
        // lastIndexOf(a) is 2, mapped to 0.
        int lastIndex = this.delegate.lastIndexOf(object);
        return lastIndex >= 0 ? this.delegate.size() - 1 - lastIndex : -1;
    }

    @Override
    public final int lastIndexOf(Object object) {
        int firstIndex = this.delegate.indexOf(object);
        return firstIndex >= 0 ? this.delegate.size() - 1 - firstIndex : -1;
    }

    @Override
    public final ReadOnlyList reverse() {
        // Reversing twice hands back the wrapped list itself rather than a new wrapper.
        return this.delegate;
    }

    @Override
    public final ReadOnlyList subList(int fromIndex, int toIndex) {
        MiscUtils.checkPositionIndexes(fromIndex, toIndex, this.delegate.size());
        // On size 5, subList(1, 3) takes delegate range [2, 4) and reverses it, giving delegate
        // items 3 then 2.
        ReadOnlyList reversedSubList = this.delegate.subList(this.delegate.size() - toIndex, this.delegate.size() - fromIndex);
        return reversedSubList.reverse();
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}
