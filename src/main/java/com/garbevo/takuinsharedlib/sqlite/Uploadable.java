/*
 * Base for tables that carry an "uploaded" flag column. Subclasses supply the table name, and
 * these methods set the flag to 1 (uploaded) or 0 (pending) through the shared database handle.
 * The list-taking methods run one update per element with the same where clause. They report
 * success only if every update touched at least one row.
 */
package com.garbevo.takuinsharedlib.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class Uploadable {
    protected SQLiteDatabase m_db;

    public Uploadable(SQLiteDatabase db) {
        m_db = db;
    }

    public void confirmUploadAll() {
        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        // The where clause "1" is true for every row, so the whole table is marked.
        m_db.update(getTableName(), values, "1", null);
    }

    public boolean confirmUploaded(String whereClause, List<String[]> whereValueList) {
        // A null or empty list counts as success without touching the database.
        if (whereValueList == null || whereValueList.isEmpty()) {
            return true;
        }

        ContentValues values = new ContentValues();
        values.put("uploaded", 1);

        int count;
        boolean success = true;

        for (String[] args : whereValueList) {
            count = m_db.update(getTableName(), values, whereClause, args);
            // The &= keeps the loop going after a miss, so later entries are still updated. For
            // example, with three argument sets where the second matches nothing, the result is
            // false, yet the first and third rows are marked.
            success &= count > 0;
        }

        return success;
    }

    public abstract String getTableName();

    public SQLiteDatabase getDatabase() {
        return m_db;
    }

    public void resetUpload(String whereClause, List<String> values) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 0);

        // Each value is bound as the only argument, so whereClause needs exactly one placeholder.
        for (int i = 0; i < values.size(); i++) {
            String[] s = {values.get(i)};
            m_db.update(getTableName(), args, whereClause, s);
        }
    }

    public boolean uploadSuccess(String whereClause, List<String> values) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);

        boolean success = true;

        for (int i = 0; i < values.size(); i++) {
            String[] v = {values.get(i)};
            success &= m_db.update(getTableName(), args, whereClause, v) > 0;
        }

        return success;
    }

    public void resetUpload(String whereClause, String[] values) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 0);
        m_db.update(getTableName(), args, whereClause, values);
    }

    public boolean uploadSuccess(String whereClause, String[] values) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);

        // A single update returns true if it changed any row.
        return m_db.update(getTableName(), args, whereClause, values) > 0;
    }
}
