package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garbevo.takuin.app.activities.SalesActivity;

/**
 * Back key on the login dialog: the dialog can't be cancelled, so back leaves the app.
 */
public final class LoginKeyListener implements DialogInterface.OnKeyListener {
    public final SalesActivity activity;

    public LoginKeyListener(SalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
        }
        return true;
    }
}
