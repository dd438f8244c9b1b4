/*
 * Keeps a ChipGroup's CheckableTracker in step with the Chips added to or removed from that group.
 * Children added to other parents, and children that are not Chips, skip this bookkeeping. Every
 * event, including those, is passed on afterwards to userListener when one is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final ChipGroup chipGroup;
    public ViewGroup.OnHierarchyChangeListener userListener;

    public ChipGroupHierarchyListener(ChipGroup group) {
        this.chipGroup = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == this.chipGroup && child instanceof Chip) {
            int id = child.getId();
            // A chip without an id (-1) gets a generated one, because the id is its key in
            // checkables and checkedIds.
            if (id == -1) {
                id = View.generateViewId();
                child.setId(id);
            }

            CheckableTracker tracker = this.chipGroup.t;
            Chip chip = (Chip) child;
            tracker.checkables.put(id, chip);
            // The tracker records a chip that arrives already checked before the internal listener
            // is attached, so this initial state is taken directly rather than through a change
            // callback.
            if (chip.isChecked()) {
                tracker.check(chip);
            }
            chip.setInternalOnCheckedChangeListener(new CheckedStateListener(tracker, (byte) 6));
        }

        if (this.userListener != null) {
            this.userListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Undoes the registration in reverse. The internal listener is detached first, so no later
        // state change reaches the tracker. The chip is then dropped from both checkables and
        // checkedIds.
        if (parent == this.chipGroup && child instanceof Chip) {
            CheckableTracker tracker = this.chipGroup.t;
            Chip chip = (Chip) child;
            chip.setInternalOnCheckedChangeListener(null);
            tracker.checkables.remove(Integer.valueOf(chip.getId()));
            tracker.checkedIds.remove(chip.getId());
        }

        if (this.userListener != null) {
            this.userListener.onChildViewRemoved(parent, child);
        }
    }
}
