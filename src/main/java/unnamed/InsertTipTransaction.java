/*
 * Records a tip for the receipt open in the invoice preview and copies the new rows into a
 * caller-supplied JSON object. The tip is inserted first and placed in tips[0]. A receipt keyed by
 * the tip's id and date is then inserted under the currently open session, and a payment row is
 * added only if that receipt comes back. Each row goes into rootObject as a one-element array
 * under "tip", "receipt" or "payment".
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.fragments.InvoicePreview_Fragment;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TipModel;
import com.garbevo.takuin.app.sales.TipInfo;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;

public final class InsertTipTransaction implements UnitOfWork.Transaction {
    public final InvoicePreview_Fragment fragment;
    public final SqliteUnitOfWork unitOfWork;
    /**
     * Caller-owned array with at least one slot; execute writes the inserted tip into element 0 so
     * the caller can read it afterwards.
     */
    public final TipModel[] tips;
    public final String tipName;
    public final JsonObject rootObject;
    public final TipInfo tipInfo;

    public InsertTipTransaction(InvoicePreview_Fragment fragment, SqliteUnitOfWork unitOfWork, TipModel[] tips, String tipName, JsonObject rootObject, TipInfo tipInfo) {
        this.fragment = fragment;
        this.unitOfWork = unitOfWork;
        this.tips = tips;
        this.tipName = tipName;
        this.rootObject = rootObject;
        this.tipInfo = tipInfo;
    }

    @Override
    public final void execute() throws Exception {
        SimpleDateFormat df = InvoicePreview_Fragment.dateFormat;

        SQLiteDatabase db = unitOfWork.database;
        TableSqlite tbl = new TableSqlite(db, (byte) 11);
        InvoicePreview_Fragment frag = fragment;

        TipModel tip = tbl.insertTip(frag.receipt.getPerson(), frag.receipt.getId(), tipName, frag.paymentTypeCode);
        tips[0] = tip;

        JsonArray tipArray = new JsonArray();
        JsonElement tipJson = tips[0].toJson();
        tipArray.add(tipJson);
        JsonObject root = rootObject;
        root.add("tip", tipArray);

        // insert receipt
        TableSqlite tableSqlite = new TableSqlite(db, (byte) 4);

        // Reusing the tip's id and date ties the receipt to the tip.
        ReceiptModel receipt = tableSqlite.insertReceiptWithId(tips[0].getId(), tips[0].getDate(), frag.receipt.getPerson(), new SessionSqlite(db).getOpenSession().getId());
        if (receipt != null) {
            JsonArray receiptArray = new JsonArray();
            JsonElement receiptJson = receipt.toJson();
            receiptArray.add(receiptJson);
            root.add("receipt", receiptArray);

            PaymentSqlite paymentSqlite = new PaymentSqlite(db);
            // The payment also reuses the tip's id and carries the amount from tipInfo.
            JsonElement paymentJson = paymentSqlite.insert(tips[0].getId(), 8, tipInfo.getValue(), null).toJson();

            JsonArray paymentArray = new JsonArray();
            paymentArray.add(paymentJson);
            root.add("payment", paymentArray);
        }
        else {
            // If the receipt insert returns null, only an error is logged: the tip row and the
            // "tip" JSON entry remain, and no exception leaves execute.
            AppLog.error("ReceiptModel insertAll error");
        }
    }
}
