/*
 * When the auto-complete dropdown closes, this records on the shared DropdownMenuIconHelper that a
 * touch is pending and when it happened, then marks the dropdown as not showing.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final DropdownMenuIconHelper dropdown;

    public AutoCompleteDismissListener(DropdownMenuIconHelper dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public final void onDismiss() {
        dropdown.dropdownTouchPending = true;
        dropdown.lastDropdownTouchTime = SystemClock.uptimeMillis();
        dropdown.setDropdownShowing(false);
    }
}
