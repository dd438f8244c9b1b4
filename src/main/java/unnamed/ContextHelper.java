package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * State of the background sync cycle, retries of a busy database, and the schema repair.
 */
public final class ContextHelper {

    /**
     * Tax print names the fiscal receipt knows: VAT and the consumption tax.
     */
    public static final String[] taxNames = {"PDV", "PNP"};

    /**
     * The sync cycle holding the slot, 0 when none. These three are read and written only under
     * the ContextHelper class lock.
     */
    public static long activeSyncId = 0L;
    /** Start, or last heartbeat, of the active cycle in ms. */
    public static long activeSyncStartedAt = 0L;
    /** The next cycle id. It starts at 1 because 0 means "no cycle". */
    public static long syncIdCounter = 1L;

    /** A cycle with no heartbeat for this long no longer holds the slot. */
    private static final long SYNC_STALE_MS = 600000L;

    private static final int BUSY_ATTEMPTS = 3;
    private static final long BUSY_WAIT_MS = 200L;

    private ContextHelper() {
    }

    /**
     * Whether a sync cycle is running and not stale, so a session upload should wait instead of
     * sending the same rows next to it.
     */
    public static synchronized boolean shouldDefer() {
        return activeSyncId != 0L
                && System.currentTimeMillis() - activeSyncStartedAt < SYNC_STALE_MS;
    }

    /**
     * One where-argument set per object of the array, holding its key value, for
     * Uploadable.confirmUploaded. An object without the key throws.
     */
    public static ArrayList<String[]> collectKeyValues(JSONArray array, String key) throws JSONException {
        ArrayList<String[]> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(new String[]{array.getJSONObject(i).getString(key)});
        }
        return values;
    }

    /**
     * Runs a database write, tried up to 3 times 200 ms apart while the database is locked by
     * another connection. Returns false when it stayed locked or the wait was interrupted; other
     * errors are thrown to the caller.
     */
    public static boolean tryRun(String label, Runnable action) {
        for (int attempt = 1; ; attempt++) {
            try {
                action.run();
                return true;
            } catch (SQLiteDatabaseLockedException e) {
                if (attempt >= BUSY_ATTEMPTS) {
                    Log.w("ContextHelper", label + ": database busy after " + attempt + " attempts", e);
                    return false;
                }
            }
            try {
                Thread.sleep(BUSY_WAIT_MS);
            } catch (InterruptedException ie) {
                // The interrupt flag is kept for the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Adds to production what the reference database has and production lacks: whole tables (with
     * their indexes) and single columns. Nothing is dropped or changed. Columns present in both
     * with another type, NOT NULL, default or key are only listed in differences.
     */
    public static EventMetadataBuilder compareAndRepair(SQLiteDatabase production, SQLiteDatabase reference) {
        ArrayList<String> addedTables = new ArrayList<>();
        ArrayList<String> addedColumns = new ArrayList<>();
        ArrayList<String> notAdded = new ArrayList<>();
        ArrayList<String> rejected = new ArrayList<>();
        ArrayList<String> addedWithoutDeclaration = new ArrayList<>();
        ArrayList<String> differences = new ArrayList<>();

        Map<String, String> referenceTables = tables(reference);
        Map<String, String> productionTables = tables(production);
        for (Map.Entry<String, String> table : referenceTables.entrySet()) {
            String name = table.getKey();
            if (!productionTables.containsKey(name)) {
                try {
                    production.execSQL(table.getValue());
                    addedTables.add(name);
                } catch (SQLException e) {
                    notAdded.add(name);
                    continue;
                }
                try (Cursor cursor = reference.rawQuery("SELECT name, sql FROM sqlite_master"
                        + " WHERE type = 'index' AND tbl_name = ? AND sql IS NOT NULL", new String[]{name})) {
                    while (cursor.moveToNext()) {
                        try {
                            production.execSQL(cursor.getString(1));
                        } catch (SQLException e) {
                            notAdded.add(cursor.getString(0));
                        }
                    }
                }
                continue;
            }
            Map<String, Column> have = columns(production, name);
            for (Column column : columns(reference, name).values()) {
                String label = name + "." + column.name;
                Column present = have.get(column.name.toLowerCase(Locale.ROOT));
                if (present != null) {
                    if (!column.sameAs(present)) {
                        differences.add(label + " (" + present.declaration() + " instead of " + column.declaration() + ")");
                    }
                    continue;
                }
                // ALTER TABLE cannot add a key column.
                if (column.pk) {
                    rejected.add(label);
                    continue;
                }
                String alter = "ALTER TABLE \"" + name + "\" ADD COLUMN ";
                try {
                    production.execSQL(alter + column.declaration());
                    addedColumns.add(label);
                    continue;
                } catch (SQLException e) {
                    Log.w("ContextHelper", "compareAndRepair: " + label + ": " + e.getMessage());
                }
                // e.g. NOT NULL without a default or a non-constant default: only name and type
                try {
                    production.execSQL(alter + "\"" + column.name + "\" " + column.type);
                    addedWithoutDeclaration.add(label);
                } catch (SQLException e) {
                    notAdded.add(label);
                }
            }
        }

        EventMetadataBuilder result = new EventMetadataBuilder();
        result.addedTables = addedTables;
        result.addedColumns = addedColumns;
        result.notAdded = notAdded;
        result.rejected = rejected;
        result.addedWithoutDeclaration = addedWithoutDeclaration;
        result.differences = differences;
        return result;
    }

    /** Table name to CREATE statement, without SQLite's and Android's own tables. */
    private static Map<String, String> tables(SQLiteDatabase db) {
        Map<String, String> tables = new HashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name <> 'android_metadata'", null)) {
            while (cursor.moveToNext()) {
                tables.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return tables;
    }

    /** The columns of a table by lower-case name, as PRAGMA table_info reports them. */
    private static Map<String, Column> columns(SQLiteDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                Column column = new Column();
                column.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                column.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                column.notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0;
                column.defaultValue = cursor.getString(cursor.getColumnIndexOrThrow("dflt_value"));
                column.pk = cursor.getInt(cursor.getColumnIndexOrThrow("pk")) != 0;
                columns.put(column.name.toLowerCase(Locale.ROOT), column);
            }
        }
        return columns;
    }

    private static final class Column {
        String name;
        String type;
        boolean notNull;
        String defaultValue;
        boolean pk;

        String declaration() {
            return "\"" + name + "\" " + type + (notNull ? " NOT NULL" : "")
                    + (defaultValue != null ? " DEFAULT " + defaultValue : "");
        }

        boolean sameAs(Column other) {
            return type.equalsIgnoreCase(other.type) && notNull == other.notNull && pk == other.pk
                    && Objects.equals(defaultValue, other.defaultValue);
        }
    }
}
