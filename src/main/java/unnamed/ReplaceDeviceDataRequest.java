package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to an upload of device data. When the server accepts it, the sent rows are
 * confirmed in one transaction: by default the ids listed in pendingUploads, or every row when
 * that map is null.
 */
public class ReplaceDeviceDataRequest extends DataUploadResponseHandler {

    public ReplaceDeviceDataRequest(Context context, String logTag) {
        super(context, logTag);
    }

    /**
     * Marks the sent rows as uploaded.
     */
    public void updateDatabase(SQLiteDatabase db) {
        markUploaded(db);
    }

    /**
     * Returns true only when the server reported success and the rows were confirmed. Failures
     * are shown to the user.
     */
    @Override
    public boolean processSuccess(String response) {
        Context context = this.context;
        String message = context.getString(R.string.unknown_sync_problem);
        boolean success = false;
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.getBoolean("status")) {
                try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(context)) {
                    SQLiteDatabase db = dbHandler.getWritableDatabase();
                    db.beginTransaction();
                    try {
                        updateDatabase(db);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                success = true;
            } else if (responseObj.has("invalid_license")) {
                // The server no longer accepts this device.
                new UserPreferences(context).setIsDeviceActive(false);
                message = context.getString(R.string.device_not_active);
                Logger4.w("takuin.ReplaceDeviceDataRequest", logTag, responseObj.optString("reason"), 4, context);
            } else if (responseObj.has("reason")) {
                message = MessageFormat.format(context.getString(R.string.unexpected_server_response),
                        responseObj.getString("reason"), responseObj.optString("message", ""));
            }
        } catch (JSONException e) {
            Log.e(logTag, "Invalid server response: " + response, e);
            message = invalidResponse(e.getMessage(), logTag);
        }
        if (!success) {
            UiUtils.showMessage(context, message, false);
        }
        return success;
    }
}
