/*
 * Routes a check box change to one of three actions by kind: saving the low-speed sync setting on
 * the user preferences, reloading the stock documents list, or showing or masking a password
 * field.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.preferences_fragments.NetworkSettingsFragment;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import java.text.DecimalFormat;

/**
 * Check listener of the app's settings and user screens: kind picks the branch, and target must
 * have the type that branch casts to, or a ClassCastException follows.
 */
public final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final Object target;

    public CheckedToggleListener(final Object obj, final byte b) {
        this.kind = b;
        this.target = obj;
    }

    /**
     * The fragment is not kept; this constructor always gives kind 2 with the preferences as
     * target.
     */
    public CheckedToggleListener(final NetworkSettingsFragment fragment, final UserPreferences preferences) {
        this.kind = 2;
        this.target = preferences;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (this.kind) {
            case 2: {
                final DevicePreferences devicePreferences = (UserPreferences)this.target;
                final int defaultValue = NetworkSettingsFragment.DEFAULT_VALUE;
                // Saves the new checked state directly, so the setting follows the box without a
                // separate save step.
                devicePreferences.setSyncDataOnLowSpeed(b);
                break;
            }
            case 3: {
                final StockDocumentsFragment fragment = (StockDocumentsFragment)this.target;
                final DecimalFormat decimalFormat = StockDocumentsFragment.decimalFormat;
                // The checked state is not passed on; the fragment reloads its documents on every
                // change.
                fragment.reloadDocuments();
                break;
            }
            // Any kind other than 2 toggles a password field: checked shows plain text,
            // unchecked masks it.
            default: {
                final TextView passwordField = ((UserEditFragment)this.target).passwordField;
                // Returns after masking, so only a checked box reaches the plain-text method
                // below.
                if (!b) {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    return;
                }
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            }
        }
    }
}
