/*
 * Adapts an EnumMap to the raw Map interface by forwarding every call to it unchanged. Reads and
 * writes act directly on the wrapped map, and its views, equality, hashing and text form are
 * returned as they are.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/**
 * Map that forwards every call to a wrapped EnumMap.
 */
public final class EnumMapWrapper implements Map {
    /**
     * The field holds the caller's map by reference, not a copy. Changes made through the wrapper
     * and through the original EnumMap are visible to both.
     */
    public final EnumMap delegate;
    
    /**
     * Constructor with an existing EnumMap.
     * 
     * @param enumMap The EnumMap to wrap
     */
    public EnumMapWrapper(EnumMap enumMap, ConstructorMarker unused) {
        // The ConstructorMarker argument is never read; only the map is stored.
        this.delegate = enumMap;
    }
    @Override
    public final void clear() {
        delegate.clear();
    }
    @Override
    public final boolean containsKey(Object key) {
        return delegate.containsKey(key);
    }
    @Override
    public final boolean containsValue(Object value) {
        return delegate.containsValue(value);
    }
    @Override
    public final Set entrySet() {
        return delegate.entrySet();
    }
    @Override
    public final boolean equals(Object obj) {
        // Equality comes from EnumMap's Map contract. A wrapper therefore equals any Map with the
        // same entries, not only another wrapper.
        return delegate.equals(obj);
    }
    @Override
    public final Object get(Object key) {
        return delegate.get(key);
    }
    @Override
    public final int hashCode() {
        return delegate.hashCode();
    }
    @Override
    public final boolean isEmpty() {
        return delegate.isEmpty();
    }
    @Override
    public final Set keySet() {
        return delegate.keySet();
    }
    @Override
    public final Object put(Object key, Object value) {
        // The cast to AbstractMap changes only the static type. The call still runs EnumMap.put,
        // which rejects a null key with NullPointerException and a key of another enum type with
        // ClassCastException.
        return ((AbstractMap) delegate).put(key, value);
    }
    @Override
    public final void putAll(Map from) {
        delegate.putAll(from);
    }
    @Override
    public final Object remove(Object key) {
        return delegate.remove(key);
    }
    @Override
    public final int size() {
        return delegate.size();
    }
    @Override
    public final String toString() {
        return delegate.toString();
    }
    @Override
    public final Collection values() {
        return delegate.values();
    }
}
