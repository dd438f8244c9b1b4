package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds view models by key and clears them together.
 */
public final class ViewModelStore {
    public final LinkedHashMap map = new LinkedHashMap<>();

    /**
     * Clears internal storage and notifies the view models that they are no longer used.
     */
    public final void clear() {
        LinkedHashMap map = this.map;
        // The values are read out before the store is emptied, so each view model is cleared only
        // after the store no longer holds it.
        Map copy = MapExtensions.toMap(map);
        map.clear();

        for (CloseableViewModel viewModel : (Collection<CloseableViewModel>) copy.values()) {
            viewModel.clear$lifecycle_viewmodel();
        }
    }

    @Override
    public final String toString() {
        String simpleName = KotlinClasses.of(ViewModelStore.class).getSimpleName();
        // Falls back to the literal class name when no simple name is available.
        String name = simpleName == null ? "ViewModelStore" : simpleName;
        int hashCode = hashCode();
        RadixChecks.checkRadix(16);
        // The sign is kept: a hash of 255 gives "ff", and -1 gives "-1".
        String hex = Integer.toString(hashCode, 16);
        Set keys = CollectionExtensions.toSet(map.keySet());
        return new StringBuilder(name).append("@").append(hex).append("(keys=").append(keys).append(")").toString();
    }
}
