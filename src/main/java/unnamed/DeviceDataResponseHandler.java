/*
 * Parses the server's reply to a device-data upload and, when its "status" flag is true, stores
 * one array from the reply's "data" object into the local SQLite database. The array and the
 * TableSqlite code are chosen by dataType: 3 stores "taxes" through code 8, 4 stores
 * "taxCategories" through code 6, and 2 stores "units" through code 12. A JSONException is logged,
 * reported to the user and turns the result into false.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceDataResponseHandler extends DataUploadResponseHandler {
    /**
     * Fixed at construction; only the values 2, 3 and 4 cause anything to be written.
     */
    public final int dataType;

    public DeviceDataResponseHandler(Context context, String logTag, int responseHandlerType) {
        super(context, logTag);
        this.dataType = responseHandlerType;
    }

    /**
     * Returns false only when a JSONException is caught; a false status or an unhandled dataType
     * still returns true.
     */
    @Override
    public final boolean processSuccess(String jsonString) {
        JSONObject json;
        final Context context = this.context;
        try {
            json = new JSONObject(jsonString);
            boolean jsonStatus = json.getBoolean("status");

            // A false status writes nothing and is not reported to the user.
            if (jsonStatus) {
                JSONObject delta = json.getJSONObject("data");
                // The try-with-resources closes the database handler even when parsing the
                // selected array throws.
                try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(context)) {
                    SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

                    // Any dataType other than 2, 3 or 4 leaves the database untouched.
                    switch (this.dataType) {
                        case 3:
                            JSONArray taxes = delta.getJSONArray("taxes");
                            TableSqlite taxesSqlite = new TableSqlite(sqLiteDatabase,
                                    (byte) 8);
                            taxesSqlite.updateOrInsert(taxes);
                            break;
                        case 4:
                            JSONArray texcategories = delta.
                                    getJSONArray("taxCategories");
                            TableSqlite taxCatsSqlite = new TableSqlite(sqLiteDatabase,
                                    (byte) 6);

                            taxCatsSqlite.updateOrInsert(texcategories);

                            break;
                        case 2:
                            JSONArray units = delta.getJSONArray("units");

                            new TableSqlite(sqLiteDatabase,
                                    (byte) 12)
                                    .updateOrInsert(units);

                            break;
                    }
                }
            }
        } catch (JSONException e) {

            // This is reached for malformed text, a missing "status" or "data" key, or a missing
            // array for the selected dataType; the user message fills its placeholder with logTag.
            String msg = "Invalid server response: " + jsonString;
            Log.e(logTag, msg, e);

            Logger4.logError("takuin.DeviceDataResponseHandler", logTag, e.getMessage(), Log.ERROR, context);
            UiUtils.showMessage(context, MessageFormat.format(context.
                            getString(R.string.invalid_server_response),
                    logTag), false);
            return false;
        }
        return true;
    }
}
