/*
 * Shows a critical low-storage AlertDialog on the given activity. The message is formatted with
 * the free byte count. There is an OK button and a neutral button for suppressing the warning for
 * an hour, which is wired to the owner.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public final class StorageCriticalDialogRunnable implements Runnable {

    public final ServiceRegistry listener;
    public final Activity activity;
    public final long freeBytes;

    public StorageCriticalDialogRunnable(ServiceRegistry storageMonitorDialogHandler, Activity activity, long freeBytes) {
        this.listener = storageMonitorDialogHandler;
        this.activity = activity;
        this.freeBytes = freeBytes;
    }

    @Override
    public final void run() {
        ServiceRegistry owner = this.listener;
        Activity activity = this.activity;
        long freeBytes = this.freeBytes;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(StringResources.storage_critical_title);
            // freeBytes is boxed to fill the format argument of the message string.
            builder.setMessage(activity.getString(StringResources.storage_critical_message, Long.valueOf(freeBytes)));
            try {
                builder.setIcon(DrawableIds.ui_exclamation);
            } catch (Exception ignored) {
                // The dialog is shown without an icon.
            }
            builder.setPositiveButton(StringResources.ok, new DialogCancelClickListener((byte) 17));
            builder.setNeutralButton(StringResources.storage_suppress_1h, new DialogClickAction2(owner, (byte) 7));
            builder.create().show();
        } catch (Exception e) {
            Log.e("StorageMonitor", "Error showing critical storage dialog", e);
            owner.onDialogFailed(freeBytes);
        }
    }
}
