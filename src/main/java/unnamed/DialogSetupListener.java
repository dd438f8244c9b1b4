/*
 * Once an alert dialog is shown, attaches a confirm handler to its positive button that receives
 * the owner, both inputs, the label and the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogSetupListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText firstInput;
    public final String label;
    public final DialogOwner owner;
    public final EditText secondInput;

    public DialogSetupListener(DialogOwner dialogOwner, AlertDialog alertDialog, EditText editText, EditText editText2, String str) {
        this.owner = dialogOwner;
        this.dialog = alertDialog;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.label = str;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        DialogOwner dialogOwner = this.owner;
        AlertDialog alertDialog = this.dialog;
        EditText editText = this.firstInput;
        EditText editText2 = this.secondInput;
        // -1 is the positive button, which getButton returns only after the dialog is shown; a
        // click listener set directly on it also replaces the default handling that closes the
        // dialog on every press.
        alertDialog.getButton(-1).setOnClickListener(new InputConfirmListener(dialogOwner, editText, editText2, this.label, alertDialog, (byte) 1));
    }
}
