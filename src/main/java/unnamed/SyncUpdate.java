package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The rows of one table sent in a sync batch, identified by the values of the key columns. After
 * the server accepted the batch, confirm marks exactly these rows as uploaded.
 */
public final class SyncUpdate {
    public final String name;
    public final String[] keyColumns;
    public final ArrayList<String[]> keys;

    public SyncUpdate(String name, String[] keyColumns, ArrayList<String[]> keys) {
        this.name = name;
        this.keyColumns = keyColumns;
        this.keys = keys;
    }

    /**
     * Sets uploaded = 1 on the rows of the table whose key columns hold the sent values.
     */
    public void confirm(SQLiteDatabase db) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < keyColumns.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(keyColumns[i]).append(" = ?");
        }
        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        for (String[] key : keys) {
            db.update(name, values, where.toString(), key);
        }
    }
}
