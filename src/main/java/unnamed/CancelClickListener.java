package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog its button belongs to. Kinds 0 and 1 (register dialogs of DeviceManager and
 * HTTPService) both just dismiss it.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(Dialog dialog, byte kind) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
