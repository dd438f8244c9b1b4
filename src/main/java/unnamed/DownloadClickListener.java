package unnamed;

import android.preference.Preference;

import com.garbevo.takuinsharedlib.preferences_fragments.UpdateAppFragment;

/**
 * Click on one of UpdateAppFragment's download entries: kind 0 is Takuin, 1 Park and 2 the
 * print service.
 */
public final class DownloadClickListener implements Preference.OnPreferenceClickListener {
    public final byte kind;
    public final UpdateAppFragment fragment;

    public DownloadClickListener(UpdateAppFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                return UpdateAppFragment.onDownloadTakuin(fragment, preference);
            case 1:
                return UpdateAppFragment.onDownloadPark(fragment, preference);
            default:
                return UpdateAppFragment.onDownloadPrint(fragment, preference);
        }
    }
}
