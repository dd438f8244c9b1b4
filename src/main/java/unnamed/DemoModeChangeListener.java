package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.preferences_fragments.DemoDataFragment;

/**
 * The "turn off demo" switch. Switching it on while the demo is active asks first; yes erases the
 * demo data and opens the erase dialog, whose OK ends demo mode. The switch itself never changes here: it shows the stored state when
 * the screen opens again, and demo mode cannot be turned back on.
 */
public final class DemoModeChangeListener implements Preference.OnPreferenceChangeListener {
    public final DemoDataFragment fragment;
    public final Activity activity;

    public DemoModeChangeListener(DemoDataFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (Boolean.TRUE.equals(newValue) && fragment.userPreferences.isDemoActive()) {
            new AlertDialog.Builder(activity).setTitle(R.string.demo_erase)
                    .setPositiveButton(R.string.yes, new DialogClickAction2(fragment, (byte) 2))
                    .setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 4)).show();
        }
        return false;
    }
}
