package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.fragments.Fiskalization_Fragment;

/**
 * Buttons of the sales screen: kind 0 cancels the login and leaves, 1 closes the product
 * search in the action bar.
 * As a dialog listener for Fiskalization_Fragment: kind 0 confirms disabling fiscalization,
 * 1 cancels it. For the time-skew alert of DeviceManager: kind 0 opens the date settings,
 * 1 closes the alert.
 */
public final class DialogClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final SalesActivity activity;
    public final byte kind;
    public Fiskalization_Fragment fragment;
    public Activity hostActivity;

    public DialogClickListener(SalesActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public DialogClickListener(Fiskalization_Fragment fragment, byte kind) {
        this.activity = null;
        this.fragment = fragment;
        this.kind = kind;
    }

    public DialogClickListener(Activity hostActivity, byte kind) {
        this.activity = null;
        this.hostActivity = hostActivity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment != null) {
            if (kind == 0) {
                // Locks the same inputs as a saved disabled state does.
                fragment.calculateVatCheckBox.setEnabled(false);
                fragment.officeNameField.setEnabled(false);
                fragment.deviceNumberField.setEnabled(false);
            } else {
                fragment.disableFiscalizationCheckBox.setChecked(false);
            }
            fragment.updateServiceModeState();
            fragment.updateSaveButton();
            return;
        }
        if (kind == 0) {
            hostActivity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
        SalesActivity activity = this.activity;
        if (kind == 0) {
            activity.loginDialog.dismiss();
            activity.finish();
            return;
        }
        if (activity.searchField != null) {
            activity.searchField.setText("");
        }
        activity.searchView.setVisibility(View.GONE);
        activity.searchMenuItem.setVisible(true);
        activity.nextReceiptTextItem.setVisible(true);
        activity.nextReceiptNrItem.setVisible(true);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Back to the title the search replaced.
            actionBar.setDisplayOptions(8, 8 | 16);
        }
    }
}
