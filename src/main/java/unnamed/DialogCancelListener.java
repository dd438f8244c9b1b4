package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * OnCancelListener that forwards the cancellation to the owner while it has a dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final DialogFragment owner;

    public DialogCancelListener(DialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment owner = this.owner;
        // Forwarded only while the owner holds a dialog, and with that dialog rather than the
        // interface received.
        Dialog dialog = owner.getDialog();
        if (dialog != null) {
            owner.onCancel(dialog);
        }
    }
}
