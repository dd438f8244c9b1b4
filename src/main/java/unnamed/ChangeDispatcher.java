package unnamed;

import android.preference.Preference;

import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.preferences_fragments.SettingsFragment;

/**
 * Settings value changes, chosen by kind: 0 stores the offer title (target is the device
 * preferences) and shows it as summary, any other kind switches offer printing on or off (target
 * is the settings fragment). The new value is always accepted.
 */
public final class ChangeDispatcher implements Preference.OnPreferenceChangeListener {
    public final Object target;
    public final byte kind;

    public ChangeDispatcher(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 0: {
                String title = newValue == null ? "" : newValue.toString();
                ((DevicePreferences) target).setOfferTitle(title);
                preference.setSummary(title);
                return true;
            }
            default: {
                DevicePreferences preferences = ((SettingsFragment) target).userPreferences;
                if (Boolean.TRUE.equals(newValue)) {
                    preferences.setPrintOfferOn();
                } else {
                    preferences.setPrintOfferOff();
                }
                return true;
            }
        }
    }
}
