/*
 * Merges a preference backing store into an existing preference map. The combine entry point puts
 * the wrapper and the current map on a fresh instance, then runs its body at once. The body reads
 * every stored preference and keeps those allowed by the wrapper's key set. It then drops names
 * already in the current map and returns a new map that starts from the current entries and adds
 * the rest.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Copies the selected shared preferences whose keys are not yet present into
 * a new, frozen set of preferences.
 */
public final class PreferencesSnapshot extends ContinuationInfo implements
        TriFunction {

    public Optional2 state;
    public PrefsWrapper prefs;

    public PreferencesSnapshot(int n, Continuation n2) {
        super(n, n2);
    }

    @Override
    public final Object combine(Object object, Object object2, Object object3) {
        PrefsWrapper prefsWrapper = (PrefsWrapper) object;
        Optional2 optional = (Optional2) object2;
        Continuation continuation = (Continuation) object3;
        // The inputs are stored on a new instance, not this one, before the body runs with Unit as
        // its resume value.
        PreferencesSnapshot snapshot = new PreferencesSnapshot(3, continuation);
        snapshot.prefs = prefsWrapper;
        snapshot.state = optional;
        return snapshot.invokeSuspend(Unit.instance);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Preconditions.checkResult(object);
        PrefsWrapper prefsWrapper = this.prefs;
        Optional2 optional = this.state;
        Iterable iterable = optional.getMap().keySet();
        int n = CollectionUtils.collectionSizeOrDefault(iterable, 10);
        ArrayList<String> arrayList = new ArrayList<String>(n);
        // Existing entries are compared by name only, so any stored preference with the same name
        // counts as present.
        for (PreferenceKey preferenceKey : (Iterable<PreferenceKey>) iterable) {
            arrayList.add(preferenceKey.name);
        }
        Map<String, ?> all = prefsWrapper.preferences.getAll();
        all.getClass();
        // shared preferences limited to the configured keys, if any
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator iterator = all.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Set keys = prefsWrapper.keys;
            // A null key set means no filter and keeps every stored preference; otherwise only the
            // listed names pass.
            boolean included = keys == null ? true : keys.contains(key);
            if (included) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        int n2 = MapUtils.mapCapacity(linkedHashMap.size());
        LinkedHashMap copied = new LinkedHashMap(n2);
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Set values are passed through SetUtils.toSet, and all other values are kept as
            // getAll returned them.
            if (value instanceof Set) {
                value = SetUtils.toSet((Iterable) value);
            }
            copied.put(key, value);
        }
        // only the keys not yet present
        LinkedHashMap missing = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) copied.entrySet()) {
            // Example: stored names a, b and c with the current map holding a give b and c here.
            // Key a keeps its value from the current map.
            if (!arrayList.contains((String) entry.getKey())) {
                missing.put(entry.getKey(), entry.getValue());
            }
        }
        Map map = optional.getMap();
        // The accumulating map starts as a copy of the current entries and is built with false;
        // the returned map is built with true.
        Optional2 result = new Optional2(new LinkedHashMap(map), false);
        for (Map.Entry entry : (Set<Map.Entry>) missing.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Only Boolean, Float, Integer, Long, String and Set values are carried over; a value
            // of any other type is skipped without notice.
            if (value instanceof Boolean) {
                // getClass throws NullPointerException for a null name before any key is built.
                key.getClass();
                result.put(new PreferenceKey(key), value);
                continue;
            }
            if (value instanceof Float) {
                key.getClass();
                result.put(new PreferenceKey(key), value);
                continue;
            }
            if (value instanceof Integer) {
                key.getClass();
                result.put(new PreferenceKey(key), value);
                continue;
            }
            if (value instanceof Long) {
                key.getClass();
                result.put(new PreferenceKey(key), value);
                continue;
            }
            if (value instanceof String) {
                key.getClass();
                result.put(new PreferenceKey(key), value);
                continue;
            }
            if (value instanceof Set) {
                key.getClass();
                result.put(new PreferenceKey(key), (Set) value);
            }
        }
        Map resultMap = result.getMap();
        // The entries are copied once more, so later changes to result do not reach the returned
        // map.
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(resultMap);
        return new Optional2(linkedHashMap2, true);
    }
}
