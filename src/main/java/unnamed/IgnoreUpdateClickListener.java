package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.garbevo.takuin.app.io.UserPreferences;

/**
 * "No" on the new version dialog: with the box ticked, this version is not offered again.
 */
public final class IgnoreUpdateClickListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final UserPreferences preferences;
    public final int version;

    public IgnoreUpdateClickListener(CheckBox checkBox, UserPreferences preferences, int version) {
        this.checkBox = checkBox;
        this.preferences = preferences;
        this.version = version;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            preferences.ignoreVersionUpdate(version);
        }
        dialog.dismiss();
    }
}
