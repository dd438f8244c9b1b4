/*
 * Reads from the provider's SharedPreferences on the first getValue, then serves the cached value.
 * setValue writes through to preferences and updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * A long kept in shared preferences, cached after the first read.
 */
public final class PersistedLongPref {
    public final int defaultValue;
    public long cachedValue;
    public final AnalyticsContext prefsProvider;
    public final String key;
    /**
     * Whether cachedValue has been loaded
     */
    public boolean loaded;

    public PersistedLongPref(AnalyticsContext prefsProvider, String key, long defaultValue) {
        this.prefsProvider = prefsProvider;
        rd.h(key);
        this.key = key;
        this.defaultValue = (int) defaultValue;
    }


    public final long getValue() {
        if (!loaded) {
            loaded = true;
            cachedValue = prefsProvider.getPreferences().getLong(key, defaultValue);
        }
        return cachedValue;
    }

    public final void setValue(long value) {
        SharedPreferences.Editor preferenceEditor = prefsProvider.getPreferences().edit();
        preferenceEditor.putLong(key, value);
        preferenceEditor.apply();
        // setValue leaves loaded unchanged, so a first getValue after it still reads preferences.
        // apply updates the in-memory map at once, so that read returns the new value.
        cachedValue = value;
    }
}
