package unnamed;

import java.io.Closeable;
import java.util.Collection;

/**
 * ViewModel base holding closeables that are closed when it is cleared.
 */
public abstract class CloseableViewModel {
    private final CloseableMap impl = new CloseableMap();

    /**
     * Stores a closeable under the given key. A closeable previously stored under
     * that key is closed. If this view model is already cleared, the closeable is
     * not stored and is closed immediately.
     *
     * @param key       key under which the closeable is stored
     * @param closeable the closeable to store
     */
    public final void addCloseable(String key, AutoCloseable closeable) {
        // getClass() makes a null key or closeable fail with NullPointerException before anything
        // is stored.
        key.getClass();
        closeable.getClass();
        CloseableMap impl = this.impl;
        if (impl != null) {
            if (impl.closed) {
                CloseableMap.closeSafely(closeable);
                return;
            }
            AutoCloseable oldCloseable;
            synchronized (impl.lock) {
                // The map is changed under the lock, but the replaced closeable is closed after
                // the lock is released. Storing the same instance again closes it, since it is
                // also the previous value.
                oldCloseable = (AutoCloseable) impl.map.put(key, closeable);
            }
            CloseableMap.closeSafely(oldCloseable);
        }
    }


    /**
     * This method will be called when this ViewModel is cleared.
     */
    public void onCleared() {
    }

    /**
     * Closes all stored closeables, marks this view model as cleared and calls
     * {@link #onCleared()}.
     */
    public final void clear$lifecycle_viewmodel() {
        CloseableMap impl = this.impl;
        if (impl != null && !impl.closed) {
            // Marked closed before closing, so later additions are closed at once instead of
            // stored. Keyed entries are closed but stay in the map, so getCloseable still returns
            // them.
            impl.closed = true;
            synchronized (impl.lock) {
                for (AutoCloseable closeable : (Collection<AutoCloseable>) impl.map.values()) {
                    CloseableMap.closeSafely(closeable);
                }
                for (Object closeable : impl.closeables) {
                    CloseableMap.closeSafely((AutoCloseable) closeable);
                }
                impl.closeables.clear();
            }
        }
        // Runs on every call, even when the view model was already cleared.
        onCleared();
    }

    /**
     * Adds a closeable that will be closed when this view model is cleared.
     * <p>
     * If this view model is already cleared, the given closeable is closed immediately.
     *
     * @param closeable {@link Closeable} that will be closed on clearing
     */
    public void addCloseable(Closeable closeable) {
        closeable.getClass();
        CloseableMap impl = this.impl;
        if (impl != null) {
            if (impl.closed) {
                CloseableMap.closeSafely(closeable);
                return;
            }
            synchronized (impl.lock) {
                impl.closeables.add(closeable);
            }
        }
    }

    /**
     * Adds a closeable that will be closed when this view model is cleared. See
     * {@link #addCloseable(Closeable)} for details.
     *
     * @param closeable {@link AutoCloseable} that will be closed on clearing
     */
    public void addCloseable(AutoCloseable closeable) {
        closeable.getClass();
        CloseableMap impl = this.impl;
        if (impl != null) {
            if (impl.closed) {
                CloseableMap.closeSafely(closeable);
                return;
            }
            synchronized (impl.lock) {
                impl.closeables.add(closeable);
            }
        }
    }

    /**
     * Returns a closeable previously stored by {@link #addCloseable(String, AutoCloseable)}.
     *
     * @param key the key the closeable was stored under
     */
    public final <T extends AutoCloseable> T getCloseable(String key) {
        key.getClass();
        CloseableMap impl = this.impl;
        if (impl != null) {
            synchronized (impl.lock) {
                // Returns null for an unknown key. A stored value of another type fails with
                // ClassCastException where the caller assigns it.
                return (T) impl.map.get(key);
            }
        }
        return null;
    }

}
