/*
 * Stores ticket sequence numbers in the "ticket_seq" SQLite table, one integer "sequence" column
 * per row, behind the ITicketSequence contract. Rows can be added one at a time or from a JSON
 * array. The update method overwrites every row at once. Rows are read back as a Gson array of
 * objects, optionally tagged with a caller-given port and label. All methods work on the database
 * handle passed to the constructor.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.ITicketSequence;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TicketSequenceSqlite implements ITicketSequence {
    private final SQLiteDatabase m_db;
    private final String TABLE = "ticket_seq";
    private final String[] columns = {"sequence"};

    public TicketSequenceSqlite(SQLiteDatabase db) {
        m_db = db;
    }

    @Override
    public boolean deleteAll() {
        try {
            // A null where clause deletes every row. Any exception is logged and turned into false
            // rather than thrown.
            m_db.delete(TABLE, null, null);
            return true;
        } catch (Exception e) {
            Log.e("TicketSequenceSqlite", "deleteAll", e);
            return false;
        }
    }

    @Override
    public int get(int seqNo) throws Exception {
        return 0;
    }

    @Override
    public JsonElement getJsonObject(int port, String label) {
        JsonArray jarray = new JsonArray();

        // With no selection or ordering, every row comes back in storage order. Try-with-resources
        // closes the cursor even if building the JSON fails.
        try (Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, null, null)) {
            // On an empty table moveToFirst is false, so an empty array is returned. Every element
            // carries the same port and label.
            if (cursor.moveToFirst()) {
                do {
                    JsonObject jObj = new JsonObject();
                    jObj.addProperty("sequence", cursor.getInt(0));
                    jObj.addProperty("port", port);
                    jObj.addProperty("label", label);
                    jarray.add(jObj);
                } while (cursor.moveToNext());
            }
        }

        return jarray;
    }

    @Override
    public boolean insert(JSONArray jArray) throws Exception {
        // One ContentValues is reused and cleared after each insert, so nothing carries over
        // between rows.
        ContentValues values = new ContentValues();

        try {
            for (int i = 0; i < jArray.length(); i++) {
                // Each element must be a JSONObject with an integer "sequence"; otherwise the cast
                // or getInt throws.
                values.put("sequence", ((JSONObject) jArray.get(i)).getInt("sequence"));
                // The first failure stops the loop and no transaction wraps it. For example, if
                // the second of three rows fails, the first row stays inserted and the exception
                // is rethrown after logging.
                m_db.insertOrThrow(TABLE, null, values);
                values.clear();
            }
            return true;
        } catch (Exception e) {
            Log.e("TickSeq", "insert", e);
            throw e;
        }
    }

    public void update(int seq_no) {
        ContentValues values = new ContentValues();
        values.put("sequence", seq_no);
        // A null where clause sets every row to seq_no. On an empty table nothing is written.
        m_db.update(TABLE, values, null, null);
    }

    @Override
    public boolean insert(int sequence) throws Exception {
        ContentValues values = new ContentValues();
        values.put("sequence", sequence);

        try {
            // SQLiteDatabase.insert returns -1 on failure, and a thrown SQLiteException is also
            // mapped to false.
            return m_db.insert(TABLE, null, values) != -1;
        } catch (SQLiteException e) {
            Log.e("TicketSequenceSqlite", "insert(): " + e.getMessage());
            return false;
        }
    }

    @Override public JsonElement getJsonObject() throws Exception {
        JsonArray jarray = new JsonArray();

        // Same walk as the port/label variant, but each object holds only "sequence".
        try (Cursor cursor = m_db.query(TABLE, columns, null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject jObj = new JsonObject();
                    jObj.addProperty("sequence", cursor.getInt(0));
                    jarray.add(jObj);
                } while (cursor.moveToNext());
            }
        }

        return jarray;
    }
}
