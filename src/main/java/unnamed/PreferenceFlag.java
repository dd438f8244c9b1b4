/*
 * Wraps one boolean shared-preference entry under a fixed key, read through the holder's
 * preferences. getValue reads the store lazily and caches the result. setValue writes with apply
 * and updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceFlag
{
    public final AnalyticsContext holder;

    public final String key;

    public final boolean defaultValue;

    public boolean loaded;

    public boolean value;

    public PreferenceFlag(AnalyticsContext analyticsContext, String s, boolean defaultValue)
    {
        this.holder = analyticsContext;
        ArgumentChecks.checkString(s);
        this.key = s;
        this.defaultValue = defaultValue;
    }

    // Reads the stored flag once and caches it afterwards.
    public final boolean getValue()
    {
        if(!this.loaded)
        {
            this.loaded = true;
            // After the first read the cached value is returned, so changes other code makes to
            // this key are not seen here.
            this.value = this.holder.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(boolean enabled)
    {
        SharedPreferences.Editor edit = this.holder.getPreferences().edit();
        edit.putBoolean(this.key, enabled);
        edit.apply();
        // loaded is left unchanged; a first getValue after this still reads the store, and apply
        // has already updated the in-memory preferences.
        this.value = enabled;
    }
}
