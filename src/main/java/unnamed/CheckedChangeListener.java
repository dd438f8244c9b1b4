/*
 * Passes a checked-state change to one of two behaviours, picked by the kind byte given at
 * construction. Kind 0 treats the target as a Chip: it updates the checked set of the chip's
 * group, then forwards the event to the chip's own listener. Kind 1 treats the target as a
 * DepositListFragment and reloads its deposits with the new state. Any other kind does nothing.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.preferences_fragments.NetworkSettingsFragment;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;

import java.text.DecimalFormat;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final Object target;

    public CheckedChangeListener(final Object obj, final byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (this.kind) {
            case 0: {
                final Chip chip = (Chip)this.target;
                final int chipConstant = Chip.J;
                final ChipCheckedListener v = chip.v;
                if (v != null) {
                    final ChipCheckGroup group = (ChipCheckGroup)((GroupChipListener)v).group;
                    // When checked, the chip is added to the group's checked set, otherwise it is
                    // removed; notifyCheckedChanged runs only when that call returns true.
                    if (b ? group.addChecked(chip) : group.removeChecked(chip, group.uncheckOption)) {
                        group.notifyCheckedChanged();
                    }
                }
                // The chip's own listener runs after the group update, so the group state is
                // already current when it is called.
                final CompoundButton.OnCheckedChangeListener u = chip.u;
                if (u != null) {
                    u.onCheckedChanged(compoundButton, b);
                    return;
                }
                break;
            }
            case 1: {
                ((DepositListFragment)this.target).loadDeposits(b);
                break;
            }
        }
    }
}
