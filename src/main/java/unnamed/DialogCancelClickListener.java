package unnamed;

import android.content.DialogInterface;

/**
 * Button listener of the no, cancel and close buttons. Kind 9 does nothing, for the mail dialog
 * whose buttons get their real listeners after show(); every other kind cancels the dialog.
 */
public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogCancelClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 9:
                return;
            default:
                dialog.cancel();
        }
    }
}
