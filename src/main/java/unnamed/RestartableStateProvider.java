/*
 * Supplies a Bundle to saved-state handling, with the constructor choosing the mode. The registry
 * constructor keeps an insertion-ordered set and registers under "androidx.savedstate.Restarter";
 * saveState then stores that set as "classes_to_restore". The activity constructor makes saveState
 * call the activity's j and return an empty bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public final class RestartableStateProvider implements StateProvider {
    public final Object source;
    public final byte kind;

    public RestartableStateProvider(final SavedStateRegistry savedStateRegistry) {
        this.kind = 1;
        this.source = new LinkedHashSet();
        // Registration comes last, so the provider is fully set up before the registry holds it.
        savedStateRegistry.registerProvider("androidx.savedstate.Restarter", (StateProvider) this);
    }

    public RestartableStateProvider(final AppCompatActivity source) {
        this.kind = 0;
        this.source = source;
    }

    @Override
    public final Bundle saveState() {
        final byte kind = this.kind;
        final Object restartSourceClass = this.source;
        switch (kind) {
            case 0: {
                final Bundle bundle = new Bundle();
                final AppCompatActivity appCompatActivity = (AppCompatActivity) restartSourceClass;
                appCompatActivity.j();
                return bundle;
            }
            default: {
                final Bundle bundle = ContextHelper.bundleOf(Arrays.copyOf(new KeyValuePair[0], 0));
                final List list = CollectionUtils.toList((LinkedHashSet) restartSourceClass);
                // putStringArrayList needs an ArrayList, so the list is copied unless it already
                // is one; the set's insertion order is kept.
                bundle.putStringArrayList("classes_to_restore", (ArrayList)((list instanceof ArrayList) ? list : new ArrayList(list)));
                return bundle;
            }
        }
    }
}
