/*
 * Handles a button in a SalesActivity dialog, with the action code chosen at construction. Code 0
 * exits the app and 1 opens InfoActivity. Any other code opens SettingsActivity showing only
 * DataFragment, through the activity's settingsLauncher.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.garbevo.takuin.app.activities.InfoActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.SettingsActivity;
import com.garbevo.takuin.app.preferences_fragments.DataFragment;

public final class SalesDialogClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final SalesActivity activity;

    public SalesDialogClickListener(SalesActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final SalesActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.exitApp();
                break;
            case 1:
                activity.startActivity(new Intent(activity, InfoActivity.class));
                break;
            default:
                String name = DataFragment.class.getName();
                Intent intent = new Intent(activity, SettingsActivity.class);
                // These are the extras PreferenceActivity reads to open one fragment directly,
                // without the header list.
                intent.putExtra(":android:show_fragment", name);
                intent.putExtra(":android:no_headers", true);
                activity.settingsLauncher.launch(intent);
        }
    }
}
