/*
 * Handles the server's reply to a device sync upload. The request body is kept so that, on a
 * success reply, the rows it carried can be marked as uploaded locally. A false status becomes a
 * user message, and the device is marked inactive when the license is reported invalid. A true
 * status opens the database and passes the _id values of each collection present in the upload to
 * the matching table's uploadSuccess. Malformed JSON also counts as failure; any failure shows the
 * message and makes processSuccess return false.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionUploadResponseHandler extends DataUploadResponseHandler {

    /**
     * The body that was sent; its member names decide which tables are updated after a success
     * reply.
     */
    public final JsonObject uploadData;

    public SessionUploadResponseHandler(Context context, JsonObject data) {
        super(context, "syncDevice.php");
        uploadData = data;
    }

    /**
     * Reads each element's _id as a string, in array order, and an empty array gives an empty
     * list. An element that is not an object throws IllegalStateException, and one without _id
     * throws NullPointerException.
     */
    public static ArrayList collectIds(JsonArray array) {
        List all = array.asList();
        ArrayList result = new ArrayList();
        int i = 0;
        int size = all.size();
        while (i < size) {
            result.add(((JsonElement) all.get(i)).getAsJsonObject().get("_id").getAsString());
            i++;
        }
        return result;
    }

    @Override
    public final boolean processSuccess(String response) {
        Context context = this.context;
        // Default text, used when status is false but neither invalid_license nor reason is
        // present.
        String message = context.getString(R.string.unknown_sync_problem);
        // Cleared only by a false status or by JSON that cannot be read; database errors propagate
        // out of the method instead.
        boolean success = true;
        ArrayList ids = null;
        JsonObject data = uploadData;
        Map<String, JsonElement> members = data.asMap();
        UserPreferences prefs = null;
        try {
            JSONObject responseObj = new JSONObject(response);
            // getBoolean throws JSONException when status is missing or not a boolean value, and
            // the outer catch treats that as an invalid response.
            if (!responseObj.getBoolean("status")) {
                success = false;
                if (responseObj.has("invalid_license")) {
                    prefs = new UserPreferences(context);
                    String reason = responseObj.getString("reason");
                    // Marks the device inactive locally; the reason is logged but not put in the
                    // message.
                    prefs.setIsDeviceActive(false);
                    message = context.getString(R.string.device_not_active);
                    Logger4.w("takuin.SessionUploadResponseHandler", "sendSessionData", reason, 4, context);
                } else if (responseObj.has("reason")) {
                    String reason = responseObj.getString("reason");
                    Log.i("sendSessionData", reason);
                    Object[] formatArgs = new Object[]{reason, responseObj.has("message") ? responseObj.getString("message") : ""};
                    // Example: reason "X" with no message fills template arguments 0 and 1 with
                    // "X" and an empty string.
                    message = MessageFormat.format(context.getString(R.string.unexpected_server_response), formatArgs);
                }
            } else {
                TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(context);
                try {
                    SQLiteDatabase db = dbHandler.getWritableDatabase();
                    // Set here but never shown, because only failures reach showMessage.
                    message = context.getString(R.string.sync_success);
                    if (members.containsKey("session")) {
                        String whereClause = "_id = ?";
                        // Unlike the other collections, session is processed even when its array
                        // is empty, so uploadSuccess may receive an empty id list.
                        ids = collectIds(data.get("session").getAsJsonArray());
                        SessionSqlite sessionSql = new SessionSqlite(db);
                        sessionSql.uploadSuccess(whereClause, ids);
                    }
                    if (members.containsKey("receipts")) {
                        TableSqlite calc = null;
                        JsonArray arr = data.get("receipts").getAsJsonArray();
                        if (arr.size() > 0) {
                            String whereClause = "_id = ?";
                            ids = collectIds(arr);
                            byte type = 4;
                            // The byte given to TableSqlite differs per collection: 4 for
                            // receipts, 10 for tickets, 9 for ticket lines, 7 for tax lines and 1
                            // for partners.
                            calc = new TableSqlite(db, type);
                            calc.uploadSuccess(whereClause, ids);
                        }
                    }
                    if (members.containsKey("tickets")) {
                        TableSqlite calc = null;
                        JsonArray arr = data.get("tickets").getAsJsonArray();
                        if (arr.size() > 0) {
                            String whereClause = "_id = ?";
                            ids = collectIds(arr);
                            byte type = 10;
                            calc = new TableSqlite(db, type);
                            calc.uploadSuccess(whereClause, ids);
                        }
                    }
                    if (members.containsKey("payments")) {
                        JsonArray arr = data.get("payments").getAsJsonArray();
                        if (arr.size() > 0) {
                            String whereClause = "_id = ?";
                            ids = collectIds(arr);
                            // Payments and products use their own table classes rather than
                            // TableSqlite.
                            PaymentSqlite paymentSql = new PaymentSqlite(db);
                            paymentSql.uploadSuccess(whereClause, ids);
                        }
                    }
                    if (members.containsKey("ticketlines")) {
                        TableSqlite calc = null;
                        JsonArray arr = data.get("ticketlines").getAsJsonArray();
                        if (arr.size() > 0) {
                            String whereClause = "_id = ?";
                            ids = collectIds(arr);
                            byte type = 9;
                            calc = new TableSqlite(db, type);
                            calc.uploadSuccess(whereClause, ids);
                        }
                    }
                    if (members.containsKey("taxlines")) {
                        TableSqlite calc = null;
                        JsonArray arr = data.get("taxlines").getAsJsonArray();
                        if (arr.size() > 0) {
                            String whereClause = "_id = ?";
                            ids = collectIds(arr);
                            byte type = 7;
                            calc = new TableSqlite(db, type);
                            calc.uploadSuccess(whereClause, ids);
                        }
                    }
                    if (members.containsKey("partners")) {
                        TableSqlite calc = null;
                        JsonArray arr = data.get("partners").getAsJsonArray();
                        if (arr.size() > 0) {
                            String whereClause = "_id = ?";
                            ids = collectIds(arr);
                            byte type = 1;
                            calc = new TableSqlite(db, type);
                            calc.uploadSuccess(whereClause, ids);
                        }
                    }
                    if (members.containsKey("products")) {
                        ProductSqlite stockSql = null;
                        JsonArray arr = data.get("products").getAsJsonArray();
                        if (arr.size() > 0) {
                            String whereClause = "_id = ?";
                            ids = collectIds(arr);
                            stockSql = new ProductSqlite(db);
                            stockSql.uploadSuccess(whereClause, ids);
                        }
                    }
                } catch (Throwable closeable) {
                    try {
                        // On any error the handler is closed before rethrowing, and a failure in
                        // close is attached as suppressed so the original error still surfaces.
                        dbHandler.close();
                    } catch (Throwable suppressed) {
                        closeable.addSuppressed(suppressed);
                    }
                    throw closeable;
                }
                // Reached only after every update has finished; closes the handler on the normal
                // path.
                dbHandler.close();
            }
        } catch (JSONException e) {
            success = false;
            Log.e("sendSessionData", "Invalid server response: " + response, e);
            // The message is built from the parse error's text via the parent's invalidResponse.
            message = invalidResponse(e.getMessage(), "sendSessionData");
        }
        if (!success) {
            // Only failures are shown to the user; the return value tells the caller whether the
            // server accepted the upload.
            UiUtils.showMessage(context, message, false);
        }
        return success;
    }
}
