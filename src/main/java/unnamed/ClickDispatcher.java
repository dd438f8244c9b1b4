package unnamed;

import android.app.Activity;
import android.preference.Preference;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.preferences_fragments.EditReceiptFragment;
import com.garbevo.takuinsharedlib.preferences_fragments.SettingsFragment;

/**
 * Settings buttons, chosen by kind: 0 reloads the printing templates into the database, 1 opens
 * the receipt header and footer editor, any other kind starts the device registration. Every
 * click counts as handled.
 */
public final class ClickDispatcher implements Preference.OnPreferenceClickListener {
    public final Object target;
    public final byte kind;

    public ClickDispatcher(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {
                Activity activity = ((EditReceiptFragment) target).getActivity();
                // The host is the settings screen, which supplies the app's database handler.
                try (DatabaseHandler handler = ((ILoggedUser) activity).getDbCreator().createHandler(activity)) {
                    handler.reloadPrintingTemplates();
                } catch (Exception e) {
                    Log.e("EditReceiptFragment", "reloadPrintingTemplates", e);
                }
                return true;
            }
            case 1:
                ((EditReceiptFragment) target).editReceiptFooterHeader();
                return true;
            default: {
                Activity activity = ((SettingsFragment) target).getActivity();
                new HttpClientHelper(activity).getInstance().registerDevice(activity);
                return true;
            }
        }
    }
}
