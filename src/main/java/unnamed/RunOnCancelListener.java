/*
 * Adapts a dialog's cancel callback so that cancelling the dialog calls the watchdog's run method.
 */
package unnamed;

import android.content.DialogInterface;

public final class RunOnCancelListener implements DialogInterface.OnCancelListener {
    public final FiscalWaitWatchdog action;

    public RunOnCancelListener(FiscalWaitWatchdog action) {
        this.action = action;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        action.run();
    }
}
