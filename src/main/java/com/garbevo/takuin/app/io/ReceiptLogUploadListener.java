/*
 * After a receipts_log upload, hands the stored receipt ids to TableSqlite.uploadSuccess with a zk
 * = ? filter, so each log row whose zk matches one id is marked. The JSON data argument is not
 * read, and onFinish does nothing.
 */
package com.garbevo.takuin.app.io;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;

import org.json.JSONObject;

import unnamed.TableSqlite;

public class ReceiptLogUploadListener implements OnUploadListener {
    public final String[] receiptIds;

    public ReceiptLogUploadListener(String[] receiptIds) {
        this.receiptIds = receiptIds;
    }

    @Override
    public String getKey() {
        return "receipts_log";
    }

    @Override
    public void onUpload(JSONObject data, Context context) {
        try (TakuinDatabaseHandler h = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase db = h.getWritableDatabase();
            // Mark the log entries of these receipts as uploaded
            if (receiptIds != null && receiptIds.length > 0) {
                // A null or empty id array skips the update, though the database connection is
                // still opened and closed.
                TableSqlite ts = new TableSqlite(db, (byte) 3);
                String where = "zk = ?";
                ts.uploadSuccess(where, receiptIds);
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
