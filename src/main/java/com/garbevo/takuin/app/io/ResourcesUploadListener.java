/*
 * Marks the stored resource ids as uploaded through ResourceSqlite.uploadSuccess once a resources
 * upload succeeds, inside a writable connection that try-with-resources closes. The array is
 * passed on as stored, with no null or length check at this level, and the JSON data is not read.
 */
package com.garbevo.takuin.app.io;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import org.json.JSONObject;

public class ResourcesUploadListener implements OnUploadListener {
    public final String[] resourceIds;

    public ResourcesUploadListener(String[] resString) {
        resourceIds = resString;
    }

    @Override
    public String getKey() {
        return "resources";
    }

    @Override
    public void onUpload(JSONObject data, Context context) {
        try (TakuinDatabaseHandler h = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase db = h.getWritableDatabase();
            ResourceSqlite rs = new ResourceSqlite(db);
            rs.uploadSuccess(resourceIds);
        }
    }

    @Override
    public void onFinish() {

    }
}
