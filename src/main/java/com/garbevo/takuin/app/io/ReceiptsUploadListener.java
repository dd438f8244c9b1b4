/*
 * After a receipts upload, marks the given receipt ids as uploaded in the receipt table and in
 * each table holding rows tied to a receipt, with seven uploadSuccess calls in all. Every call
 * gets the same id array; only the table and the filter column change, so each where string must
 * name the column that holds the receipt id in that table.
 */
package com.garbevo.takuin.app.io;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;

import org.json.JSONObject;

import unnamed.StockDiarySqlite;
import unnamed.TableSqlite;

public class ReceiptsUploadListener implements OnUploadListener {
    public final String[] receiptIds;

    public ReceiptsUploadListener(String[] receiptIds) {
        this.receiptIds = receiptIds;
    }

    @Override
    public String getKey() {
        return "receipts";
    }

    @Override
    public void onUpload(JSONObject data, Context context) {
        try (TakuinDatabaseHandler h = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase db = h.getWritableDatabase();
            // Mark these receipts as uploaded
            if (receiptIds != null && receiptIds.length > 0) {
                // Null or empty ids skip all seven calls.
                TableSqlite rs = new TableSqlite(db, (byte) 4);
                String where = "_id = ?";
                rs.uploadSuccess(where, receiptIds);

                // we can mark associated records as uploaded as well
                TableSqlite ds = new TableSqlite(db, (byte) 5);
                // Also keyed by _id, so the same filter is reused; this table and the stock diary
                // are the pair StockUploadListener marks by document id.
                ds.uploadSuccess(where, receiptIds);

                // in stock table the receipt id is stored in the stockdocument field
                StockDiarySqlite sds = new StockDiarySqlite(db);
                where = "stockdocument = ?";
                sds.uploadSuccess(where, receiptIds);

                // The filter is reset to _id here because the stock diary call left it on
                // stockdocument.
                ds = new TableSqlite(db, (byte) 10);
                where = "_id = ?";
                ds.uploadSuccess(where, receiptIds);

                PaymentSqlite ps = new PaymentSqlite(db);
                where = "receipt = ?";
                // Payments and table 7 match on a receipt column, while table 9 matches on ticket.
                ps.uploadSuccess(where, receiptIds);

                ds = new TableSqlite(db, (byte) 9);
                where = "ticket = ?";
                ds.uploadSuccess(where, receiptIds);

                ds = new TableSqlite(db, (byte) 7);
                where = "receipt = ?";
                ds.uploadSuccess(where, receiptIds);
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
