package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListenerRegistry;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;
import com.garbevo.takuinsharedlib.sqlite.ServerSyncScriptsSqlite;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to postDataToServer and keeps the spool of failed requests. A request that
 * fails is stored in the spool with its upload listener, unless it came from the spool itself;
 * then the failure reply is stored with that script. When a spooled request (the first script,
 * the one ScriptSpoolThread sends) succeeds, it is removed from the spool, the rest of the scripts
 * are sent in turn and its stored listener is told. The connection callback is not used here;
 * HTTPService reports the connection itself.
 */
public final class ResponseCallback extends DataUploadResponseHandler {
    public final String url;
    public final ArrayList<ServerSyncScriptsModel> scripts;
    public final JsonObject data;
    public final OnUploadListener uploadListener;

    public ResponseCallback(Context context, String url, ArrayList<ServerSyncScriptsModel> scripts, JsonObject data,
                            OnUploadListener uploadListener, IHttpService.OnConectionCallback callback) {
        super(context, url);
        this.url = url;
        this.scripts = scripts;
        this.data = data;
        this.uploadListener = uploadListener;
    }

    public boolean isSpooled() {
        return scripts != null && !scripts.isEmpty();
    }

    @Override
    public boolean processSuccess(String response) {
        Context context = this.context;
        String message = context.getString(R.string.unknown_sync_problem);
        boolean success = false;
        OnUploadListener listener = uploadListener;
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.getBoolean("status")) {
                success = true;
                if (isSpooled()) {
                    ServerSyncScriptsModel script = scripts.get(0);
                    try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(context)) {
                        new ServerSyncScriptsSqlite(dbHandler.getWritableDatabase()).delete(script.getId());
                    }
                    if (listener == null) {
                        listener = new TakuinUploadListenerRegistry().fromJson(script.getListener());
                    }
                    if (scripts.size() > 1) {
                        // The rest of the spool is sent in turn, each once the one before it succeeded.
                        ArrayList<ServerSyncScriptsModel> rest = new ArrayList<>(scripts.subList(1, scripts.size()));
                        new HTTPService(context).postDataToServer(rest, rest.get(0).getName(),
                                (JsonObject) JsonParser.parseString(rest.get(0).getJson()), null);
                    }
                }
                if (listener != null) {
                    listener.onUpload(responseObj, context);
                }
            } else if (responseObj.has("invalid_license")) {
                new UserPreferences(context).setIsDeviceActive(false);
                message = context.getString(R.string.device_not_active);
                Logger4.w("takuin.ResponseCallback", url, responseObj.optString("reason"), 4, context);
            } else if (responseObj.has("reason")) {
                message = MessageFormat.format(context.getString(R.string.unexpected_server_response),
                        responseObj.getString("reason"), responseObj.optString("message", ""));
            }
        } catch (JSONException e) {
            Log.e(url, "Invalid server response: " + response, e);
            message = invalidResponse(e.getMessage(), url);
        }
        if (!success) {
            if (isSpooled()) {
                storeResponse(response);
            }
            UiUtils.showMessage(context, message, false);
        }
        if (listener != null) {
            listener.onFinish();
        }
        return success;
    }

    @Override
    public void processFailure(byte[] response, Throwable exception) {
        super.processFailure(response, exception);
        String reply = response == null ? String.valueOf(exception) : new String(response);
        if (isSpooled()) {
            storeResponse(reply);
        } else if (data != null) {
            // Keep the request so that ScriptSpoolThread sends it again later.
            try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(context)) {
                new ServerSyncScriptsSqlite(dbHandler.getWritableDatabase()).insert(url, data, reply,
                        new TakuinUploadListenerRegistry().toJson(uploadListener));
            }
        }
        if (uploadListener != null) {
            uploadListener.onFinish();
        }
    }

    /**
     * Keeps the server reply with the spooled script that was sent.
     */
    public void storeResponse(String response) {
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(context)) {
            new ServerSyncScriptsSqlite(dbHandler.getWritableDatabase()).updateResponse(scripts.get(0).getId(), response);
        }
    }
}
