/*
 * Listens for a dialog's dismissal and acts on one of two screens, chosen by the kind byte. For
 * kind 0, a pick that was not cancelled sets the customer on the invoice preview's receipt and
 * saves the receipt to the database. A successful save is followed by re-signing, rebuilding the
 * printed invoice and hiding the tip menu item. For any other kind, a non-zero value from the
 * adapter's host replaces the product line's price; the list is then refreshed and the edit
 * activity's save state updated.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.InvoicePreview_Fragment;
import com.garbevo.takuinsharedlib.activities.EditActivity;

import java.text.SimpleDateFormat;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final Object owner;
    public final Object item;
    public final Activity activity;

    /**
     * owner, item and the activity must match kind, because onDismiss casts them without checks:
     * fragment, PartnerDialog and any activity for 0; adapter, ProductLine and TakuinEditActivity
     * otherwise.
     */
    public DismissHandler(Object owner, Object item, FragmentActivity fragmentActivity, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.activity = fragmentActivity;
    }

    // kind 0: a customer was picked for the invoice preview; otherwise a product line was edited.
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        byte kind = this.kind;
        Activity activity = this.activity;
        Object item = this.item;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                InvoicePreview_Fragment invoicePreview_Fragment = (InvoicePreview_Fragment) owner;
                PartnerDialog partnerDialog = (PartnerDialog) item;
                SimpleDateFormat simpleDateFormat = InvoicePreview_Fragment.dateFormat;
                int defaultMode = PartnerDialog.DEFAULT_MODE;
                // A cancelled dialog leaves the receipt and the view untouched.
                if (!partnerDialog.cancelled) {
                    invoicePreview_Fragment.receipt.setCustomer(partnerDialog.partner.getId());
                    // try-with-resources closes the helper, and with it the database, when the
                    // block ends, even if an exception is thrown.
                    try (SQLiteOpenHelper takuinDatabaseHandler = new TakuinDatabaseHandler(activity)) {
                        SQLiteDatabase writableDatabase = takuinDatabaseHandler.getWritableDatabase();
                        // Signing and regenerating run only when updateReceipt returns true;
                        // otherwise the customer id is changed in memory only.
                        if (new TableSqlite(writableDatabase, (byte) 4).updateReceipt(invoicePreview_Fragment.receipt)) {
                            invoicePreview_Fragment.signReceipt(writableDatabase, activity);
                            // Old views are cleared from the canvas before regenerateAndRefreeze
                            // builds the new printed invoice.
                            invoicePreview_Fragment.canvas.removeAllViews();
                            invoicePreview_Fragment.printedInvoice = invoicePreview_Fragment.regenerateAndRefreeze(activity);
                            invoicePreview_Fragment.tipMenuItem.setVisible(false);
                        }
                    }
                }
                return;
            default:
                ProductLineListAdapter productLineListAdapter = (ProductLineListAdapter) owner;
                ProductLine productLine = (ProductLine) item;
                EditActivity editActivity = (TakuinEditActivity) activity;
                ProgressDialogBuilder addProductLineDialog = productLineListAdapter.host;
                double d = addProductLineDialog.value;
                // Exactly 0.0 means no new price. A value of 12.5 sets the price to 12.5, while
                // 0.0 keeps the old price.
                if (d != 0.0d) {
                    productLine.price = d;
                }
                // The list refresh and updateSaveState(true) run after every dismissal of this
                // kind, even when the price stayed the same.
                productLineListAdapter.notifyDataSetChanged();
                editActivity.updateSaveState(true);
                return;
        }
    }
}
