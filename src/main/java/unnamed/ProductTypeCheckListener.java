/*
 * Reacts to a checkbox change on its owning ProductEditFragment: each change calls
 * updateSaveState(true), unchecks the other checkbox when this one becomes checked, and then
 * refreshes the price field visibility.
 */
package unnamed;

import android.widget.CompoundButton;

public final class ProductTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final byte mode;
    public final ProductEditFragment owner;

    public ProductTypeCheckListener(ProductEditFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final byte action = this.mode;
        final ProductEditFragment owner = this.owner;

        switch (action) {

            // Mode 0, when checked, clears compositeCheck; any other mode, when checked, clears
            // serviceCheck and also stores isChecked in isProduced.
            case 0: {
                owner.activity.updateSaveState(true);
                if (isChecked) {
                    owner.compositeCheck.setChecked(false);
                }
                owner.updatePriceFieldVisibility();
                return;
            }

            default: {
                owner.activity.updateSaveState(true);
                // Only non-zero modes update isProduced; mode 0 never sets it.
                owner.activity.isProduced = isChecked;
                if (isChecked) {
                    owner.serviceCheck.setChecked(false);
                }
                owner.updatePriceFieldVisibility();
            }
        }
    }
}
