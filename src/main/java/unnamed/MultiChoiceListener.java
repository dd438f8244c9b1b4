package unnamed;

import android.content.DialogInterface;

/**
 * Keeps a multi-choice dialog's checked items in the given array, index by index, so the OK
 * button's listener reads the final choice.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] selection;

    public MultiChoiceListener(boolean[] selection) {
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (which >= 0 && which < selection.length) {
            selection[which] = isChecked;
        }
    }
}
