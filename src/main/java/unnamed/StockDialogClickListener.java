package unnamed;

import android.content.DialogInterface;

import com.garbevo.takuin.app.activities.StockActivity;
import com.garbevo.takuinsharedlib.activities.EditActivity;

/**
 * Buttons of the stock screen's dialogs. Kind 0 saves the document (as the save menu item does),
 * 1 parks the draft and leaves, 2 throws the draft away and leaves, 3 saves although a document
 * with the same number exists this year.
 */
public final class StockDialogClickListener implements DialogInterface.OnClickListener {
    public final StockActivity activity;
    public final byte kind;

    public StockDialogClickListener(StockActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StockActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.onOptionsItemSelected(activity.saveMenuItem);
                return;
            case 1: {
                StockDocumentFragment fragment = activity.findStockFragment();
                if (fragment != null) {
                    fragment.persistDraft();
                }
                EditActivity.callSuperOnBackPressed(activity);
                return;
            }
            case 2: {
                StockDocumentFragment fragment = activity.findStockFragment();
                if (fragment != null) {
                    fragment.discardDraft();
                }
                EditActivity.callSuperOnBackPressed(activity);
                return;
            }
            default:
                // The duplicate check is skipped once, for this save only.
                activity.skipValidation = true;
                activity.onOptionsItemSelected(activity.saveMenuItem);
        }
    }
}
