package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.UserPreferences;

/**
 * Kind 9 holds the outcome of the sales screen's database probe: value is the failure, null when
 * the database opened. Kind 23 runs after the server's app version is stored and offers the
 * update on the sales screen in value when a user is already logged in. Kind 1 reads the
 * fiskalization_changes table of the database in value.
 */
public final class FiscalizationChangesSqlite implements Runnable {
    public final Object value;
    public final byte kind;

    public FiscalizationChangesSqlite(Object value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    /** Kind 18 writes the bytes of an HTML receipt to output, an OutputStream. */
    public Object output;

    public FiscalizationChangesSqlite(byte kind) {
        this(null, kind);
    }

    public final void write(byte[] bytes) {
        try {
            ((java.io.OutputStream) output).write(bytes);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Message of the throwable for a detail line; empty when it has none. */
    public static String describe(Throwable t) {
        String message = t.getMessage();
        return message == null ? "" : message;
    }

    /** Kind 1: every row of fiskalization_changes, columns copied as stored. */
    public final com.google.gson.JsonArray getAllChangesJson() {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        Cursor cursor = ((SQLiteDatabase) value).query("fiskalization_changes",
                new String[]{"_id", "changedate", "requestXML", "responseXML"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                com.google.gson.JsonObject json = new com.google.gson.JsonObject();
                json.addProperty("_id", cursor.getString(0));
                json.addProperty("changedate", cursor.getString(1));
                json.addProperty("requestXML", cursor.getString(2));
                json.addProperty("responseXML", cursor.getString(3));
                array.add(json);
            }
        } finally {
            cursor.close();
        }
        return array;
    }

    /**
     * City lookup (HttpResponseCallback kind 0): the reply read into output as a
     * CityLookupResult.
     */
    public final void apply(org.json.JSONObject json) {
        output = new com.garbevo.takuin.app.model.CityLookupResult(json.optString("zipcode"),
                json.optString("name"), json.optString("country"), json.optString("countryName"));
    }

    @Override
    public final void run() {
        if (kind == 23) {
            SalesActivity activity = (SalesActivity) value;
            if (!activity.isFinishing() && WorkspaceHolder.getScriptInstance().user != null) {
                activity.checkAppVersion(new UserPreferences(activity));
            }
        }
    }
}
