package unnamed;

import android.widget.CompoundButton;

import com.garbevo.takuinsharedlib.activities.EditActivity;

/**
 * Check box listener of an edit screen: any change of a checked state marks the form dirty, like
 * the text and selection listeners do.
 */
public final class TransactionCallbacks implements CompoundButton.OnCheckedChangeListener {
    public final EditActivity activity;

    public TransactionCallbacks(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.updateSaveState(true);
    }
}
