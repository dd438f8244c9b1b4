package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of an add (kind 0) or edit (kind 1) screen opened from a selection list. On RESULT_OK
 * the list is read again, so new, changed and removed rows show; the edited row is forgotten.
 */
public final class SelectionResultCallback implements ActivityResultCallback {
    public final SelectionListFragment fragment;
    public final byte kind;

    public SelectionResultCallback(SelectionListFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        if (kind == 1) {
            fragment.editedItemPosition = -1;
        }
        if (result.getResultCode() == Activity.RESULT_OK && fragment.isAdded()) {
            fragment.reloadItems();
            fragment.updateMenuState();
        }
    }
}
