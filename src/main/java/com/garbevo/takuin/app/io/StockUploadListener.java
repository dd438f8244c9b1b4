/*
 * After a documents upload, marks the given ids as uploaded in TableSqlite table 5 by _id, then in
 * the stock diary rows whose stockdocument holds one of them. ReceiptsUploadListener makes the
 * same two calls with receipt ids. The JSON argument is unused and onFinish does nothing.
 */
package com.garbevo.takuin.app.io;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;

import org.json.JSONObject;

import unnamed.StockDiarySqlite;
import unnamed.TableSqlite;

public class StockUploadListener implements OnUploadListener {
    public final String[] documentIds;

    public StockUploadListener(String[] documentIds) {
        this.documentIds = documentIds;
    }

    @Override
    public String getKey() {
        return "documents";
    }

    @Override
    public void onFinish() { }

    @Override
    public void onUpload(JSONObject jsonObject, Context context) {
        try (TakuinDatabaseHandler h = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase database = h.getWritableDatabase();
            // Mark these documents as uploaded
            if (this.documentIds != null && this.documentIds.length > 0) {
                // Null or empty ids skip both updates.
                TableSqlite ms = new TableSqlite(database, (byte) 5);
                String where = "_id = ?";
                ms.uploadSuccess(where, this.documentIds);

                // Also mark the stock rows that belong to these documents
                StockDiarySqlite ds = new StockDiarySqlite(database);
                where = "stockdocument = ?";
                ds.uploadSuccess(where, this.documentIds);
            }
        }
    }
}
