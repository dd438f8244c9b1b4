package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * OnCancelListener that forwards the cancellation to the owner while it has a dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final DialogFragmentHost owner;

    public DialogCancelListener(DialogFragmentHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragmentHost owner = this.owner;
        // Forwarded only while the owner holds a dialog, and with that dialog rather than the
        // interface received.
        Dialog dialog = owner.dialog;
        if (dialog != null) {
            owner.onCancel(dialog);
        }
    }
}
