/*
 * b() returns the dropdown popup given at construction. c() calls r.n with the spinner's text
 * direction and alignment when the internal popup's b() returns false, and it always returns true.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerForwardingListener extends d70 {
    public final AppCompatSpinner spinner;
    public final h6 popup;

    public SpinnerForwardingListener(AppCompatSpinner spinner, AppCompatSpinner spinner2, h6 dropdownPopup) {
        super(spinner2);
        this.spinner = spinner;
        this.popup = dropdownPopup;
    }

    @Override
    public final bh1 b() {
        return this.popup;
    }

    @Override
    public final boolean c() {
        AppCompatSpinner spinner = this.spinner;
        if (!spinner.getInternalPopup().b()) {
            spinner.r.n(spinner.getTextDirection(), spinner.getTextAlignment());
        }
        return true;
    }
}
