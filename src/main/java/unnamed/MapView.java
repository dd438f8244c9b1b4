/*
 * Presents a map as a Set, with kind choosing the backing. Kind 0 iterates an ArrayBackedMap and
 * reads its size field; for iteration and size, any other kind uses a SortedMapBase. Only kind 1
 * serves add, remove, contains and clear from the sorted map. Other kinds fall back to
 * AbstractSet, whose contains, remove and clear go through iterator() and whose add is
 * unsupported.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapView extends AbstractSet {
    public final byte kind;
    public final Map backingMap;

    public MapView(final Map backingMap, final byte kind) {

        this.kind = kind ;
        this.backingMap = backingMap ;
    }

    @Override
    public boolean add(final Object o) {
        switch ((int)this.kind) {
            default: return super.add(o);
            case 1: {
                final Map.Entry entry = (Map.Entry)o;
                // An entry whose key already maps to an equal value returns false with no change.
                // Otherwise the key and value go to insertEntry, so a new value for an existing
                // key also returns true.
                if (!this.contains(entry)) {
                    final SortedMapBase sortedMapBase = (SortedMapBase)this.backingMap;
                    sortedMapBase.insertEntry((Comparable)entry.getKey(), entry.getValue());
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public void clear() {
        switch ((int)this.kind) {
            default: {
                super.clear();
                return;
            }
            case 1: {
                final SortedMapBase sortedMapBase = (SortedMapBase)this.backingMap;
                sortedMapBase.clear();
                return;
            }
        }
    }

    @Override
    public boolean contains(final Object o) {
        switch ((int)this.kind) {
            default: {
                return super.contains(o);
            }
            case 1: {
                final Map.Entry entry = (Map.Entry)o;
                final Object value = ((SortedMapBase)this.backingMap).get(entry.getKey());
                final Object value2 = entry.getValue();
                // Compares values only, by identity or equals, with null matching null.
                return value == value2 || (value != null && value.equals(value2));
            }
        }
    }

    @Override
    public Iterator iterator() {
        switch ((int)this.kind) {
            case 0: {
                return new ArrayBackedMapIterator((ArrayBackedMap) this.backingMap);
            }
            default: {
                return new SortedMapIterator((SortedMapBase) this.backingMap);
            }
        }
    }

    @Override
    public boolean remove(final Object o) {
        switch ((int)this.kind) {
            default: {
                return super.remove(o);
            }
            case 1: {
                final Map.Entry entry = (Map.Entry)o;
                // Removes by key only after the value matches, so an entry with the right key but
                // a different value is left in place.
                if (this.contains(entry)) {
                    final SortedMapBase sortedMapBase = (SortedMapBase)this.backingMap;
                    sortedMapBase.remove(entry.getKey());
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public final int size() {
        switch ((int)this.kind) {
            case 0: {
                return ((ArrayBackedMap) this.backingMap).size;
            }
            default: {
                return ((SortedMapBase) this.backingMap).size();
            }
        }
    }
}
