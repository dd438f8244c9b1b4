package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.model.FiscalFailureModel;
import com.garbevo.takuinsharedlib.sqlite.Uploadable;

import java.sql.Timestamp;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Failure store backed by the receipt or the tip failure table
 */
public final class FailureStore extends Uploadable {

    public static final String TABLE_NAME_A = "receipt_failures";
    public static final String TABLE_NAME_B = "tip_failures";
    public static final String[] COLUMNS = new String[] {
            "_id",
            "code",
            "message",
            "date",
            "cleared",
            "cleared_date"};
    /**
     * 0 selects the receipt table; any other value selects the tip table.
     */
    public final byte tableType;

    public FailureStore(SQLiteDatabase database, byte tableType) {
        super(database);
        this.tableType = tableType;
    }

    /**
     * Builds a new set of values on each call. The date is written in Timestamp.toString form,
     * which getFailure reads back with Timestamp.valueOf.
     */
    public static ContentValues clearedValues() {

        ContentValues values = new ContentValues();
        values.put("cleared", 1);
        Timestamp date = new Timestamp(System.currentTimeMillis());
        values.put("cleared_date", date.toString());
        // need to re-upload
        values.put("uploaded", 0);
        return values;
    }

    /**
     * Mark the specified failure as cleared
     */
    public final void markClearedById(final String id) {

        String filter = "_id = ?";
        String[] params = new String[] { id };
        m_db.update(getTableName(), clearedValues(), filter, params);
    }

    /**
     * Mark all the existing (and uncleared) failures as cleared
     * @return Num. of all the cleared failures
     */
    public final int markAllCleared() {

        // Rows already cleared are left alone, so their cleared_date is kept.
        String filter = "cleared = 0";
        return m_db.update(getTableName(), clearedValues(), filter, null);
    }

    /**
     * Delete all failures
     */
    public final void deleteAll() {
        // The "1" filter matches every row.
        m_db.delete(getTableName(), "1", null);
    }

    /**
     * Gets the failure corresponding to the specified id
     *
     * @param id The unique ID the failure (previously obtained using getFailures())
     * @return A failure instance or null if not found
     */
    public final FiscalFailureModel getFailure(final String id)
    {
        String filter = "_id = ?";
        String[] whereArgs = new String[] { id };
        // Reads the table selected by tableType. Column indexes follow COLUMNS. A date that
        // Timestamp.valueOf cannot parse throws.
        try (Cursor cursor = m_db.query(getTableName(), COLUMNS, filter, whereArgs, null, null, null)) {
            if (cursor.moveToFirst()) {

                String dateCleared = cursor.getString(5);

                return new FiscalFailureModel(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        Timestamp.valueOf(cursor.getString(3)),
                        cursor.getInt(4) == 1,
                        (dateCleared != null) ? Timestamp.valueOf(dateCleared) : null);
            }
        }
        return null;
    }

    /**
     * Insert the specified failure
     *
     * @param id      The unique ID of the failure
     * @param code    The failure code
     * @param message The failure text
     * @return True if successful
     */
    public final boolean insertFailure(final String id, final String code, final String message)
    {
        // message may be null; id and code may not.
        if ((id == null) || (code == null)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("code", code);
        values.put("message", message);

        Timestamp date = new Timestamp(System.currentTimeMillis());
        values.put("date", date.toString());
        values.put("cleared", 0);
        values.putNull("cleared_date");
        values.put("uploaded", 0);

        // replace returns -1 on failure.
        long rowId = m_db.replace(getTableName(), null, values);
        return rowId != -1;
    }

    public final HashSet<String> getUnclearedIds() {
        HashSet ids = new HashSet<String>();
        String where = "cleared = 0";
        try (Cursor c = m_db.query(this.getTableName(), new String[] {"_id"}, where, null, null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    /**
     * Rows from JSON are stored as already uploaded. A missing required field throws and stops the
     * loop, leaving earlier rows written.
     */
    public final boolean insertAll(JSONArray data) throws JSONException {

        boolean result = true;
        for(int i = 0; i < data.length(); ++i) {
            JSONObject obj = data.getJSONObject(i);

            ContentValues values = new ContentValues();
            values.put("_id", obj.getString("_id"));
            values.put("code", obj.getString("code"));
            values.put("message", obj.isNull("message") ? null : obj.getString("message"));
            values.put("date", obj.getString("date"));
            // Any cleared value other than 1 is stored as 0.
            int cleared = obj.optInt("cleared", 0);
            values.put("cleared", cleared == 1 ? 1 : 0);
            values.put("cleared_date", obj.isNull("cleared_date") ? null : obj.getString("cleared_date"));
            // already uploaded
            values.put("uploaded", 1);

            // The non-short-circuit & still gives a false result once any row fails. replace runs
            // for every row either way.
            result = result & (m_db.replace(getTableName(), null, values) != -1);
        }

        return result;
    }

    @Override
    public final String getTableName() {

        switch(tableType) {
            case 0 : return TABLE_NAME_A;
            default: return TABLE_NAME_B;
        }
    }

    /**
     * Returns an existing set of failures (either cleared or not), ordered by date
     *
     * @param filter     SQL-esque filter
     * @param filterArgs SQL-esque filter arguments
     * @param limit      Max number of failures to return
     * @return A list of failure records with the properties
     * _id, code, message, date, cleared and cleared_date
     */
    public final com.google.gson.JsonArray getFailures(String filter, String[] filterArgs, final String limit) {

        com.google.gson.JsonArray failures = new com.google.gson.JsonArray();
        // Rows are sorted by the date text, which follows time order for Timestamp.toString values
        // with four-digit years.
        try (Cursor cursor = m_db.query(getTableName(), COLUMNS, filter, filterArgs,
                null, null, "date", limit)) {
            while (cursor.moveToNext()) {
                com.google.gson.JsonObject failure = new com.google.gson.JsonObject();
                failure.addProperty("_id", cursor.getString(0));
                failure.addProperty("code", cursor.getString(1));
                failure.addProperty("message", cursor.getString(2));
                failure.addProperty("date", cursor.getString(3));
                failure.addProperty("cleared", cursor.getInt(4));
                failure.addProperty("cleared_date", cursor.getString(5));
                failures.add(failure);
            }
        }
        return failures;
    }
}
