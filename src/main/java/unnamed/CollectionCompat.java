package unnamed;

import java.util.Collection;
import java.util.function.Predicate;

/**
 * Collection helpers for API 24 and later.
 */
public final class CollectionCompat {
    private CollectionCompat() {
    }

    /** Removes the elements the filter accepts; true if any were removed. */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<? super T> filter) {
        return collection.removeIf(filter);
    }
}
