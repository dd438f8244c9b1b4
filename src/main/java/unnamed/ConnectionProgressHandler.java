/*
 * Shows a modal progress dialog while an HTTP connection runs and removes it when the connection
 * ends, driven by the start and end callbacks. At most one dialog is tracked, in progressDialog,
 * which the show and dismiss paths both read and reset, so a second start before an end is
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garbevo.takuinsharedlib.interfaces.IHttpService;

public final class ConnectionProgressHandler implements IHttpService.OnConectionCallback {
    /**
     * Pairs the shown dialog with its activity; null when nothing is shown or showing failed.
     */
    public DialogDismisser progressDialog;
    public final UiContext uiContext;

    public ConnectionProgressHandler(UiContext uiContext) {
        this.uiContext = uiContext;
    }

    public final void dismissProgress() {
        DialogDismisser dialogDismisser = this.progressDialog;
        // Cleared before any checks, so a repeated dismiss finds nothing to do.
        this.progressDialog = null;
        if (dialogDismisser != null) {
            Dialog dialog = dialogDismisser.dialog;
            if (dialog.isShowing()) {
                Window window = dialog.getWindow();
                // A dialog whose decor view is no longer attached to a window is left as is rather
                // than dismissed.
                if (window == null || !window.getDecorView().isAttachedToWindow()) {
                    return;
                }
                Activity activity = dialogDismisser.activity;
                activity.getApplication().unregisterActivityLifecycleCallbacks(dialogDismisser);
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Log.w("ConnectionProgress", "Ne mogu skloniti dijalog, prozor je već otkačen", e);
                }
            }
        }
    }

    public final void showProgress() {
        AlertDialog create;
        DialogDismisser dialogDismisser;
        Activity activity = (Activity) this.uiContext.model;
        // No dialog is built for a missing, finishing or destroyed activity, or while one is
        // already tracked.
        if (this.progressDialog != null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialog.Builder title = new AlertDialog.Builder(activity).setTitle(StringResources.operation_in_progress);
        int i = LayoutIds.progress_layout;
        View inflate = View.inflate(activity, i, null);
        AlertDialog create2 = title.setView(inflate).create();
        try {
            create2.show();
            create = create2;
        }
        catch (WindowManager.BadTokenException e) {
            Log.w("ConnectionProgress", "Ne mogu prikazati dijalog, aktivnost više ne radi", e);
            create = null;
        }
        if (create != null) {
            dialogDismisser = new DialogDismisser(activity, create);
        } else {
            dialogDismisser = null;
        }
        this.progressDialog = dialogDismisser;
    }

    @Override
    public final void onEndConnection() {
        dismissProgress();
    }

    @Override
    public final void onStartConnection() {
        showProgress();
    }
}
