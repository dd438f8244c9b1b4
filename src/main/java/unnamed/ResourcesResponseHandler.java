/*
 * Decodes the body with the platform default charset, parses it as JSON and, on success, opens a
 * database helper only for the sync. Try-with-resources closes the helper even when syncAll
 * throws. A null body becomes "", which fails parsing and is reported through Logger4.
 */
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles the reply to getLogoFromServer. With a true "status", the "resources" array of its
 * "data" object replaces the local resources. Errors are only logged.
 */
public final class ResourcesResponseHandler extends AsyncHttpResponseHandler {
    public final HTTPService service;

    public ResourcesResponseHandler(HTTPService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = responseBody == null ? "" : new String(responseBody);
        try {
            JSONObject json = new JSONObject(response);
            // optBoolean gives false when status is missing, so such a reply is logged as invalid
            // instead of throwing.
            if (!json.optBoolean("status")) {
                Log.w("getLogoFromServer", "Invalid status received: " + response);
                return;
            }
            try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(service.context)) {
                new ResourceSqlite(dbHandler.getWritableDatabase())
                        .syncAll(json.getJSONObject("data").getJSONArray("resources"));
            }
        } catch (Exception e) {
            Logger4.log("takuin.HTTPService", "getLogoFromServer", e.getMessage(), Log.ERROR, service.context);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // HTTP or transport failures are only logged; local resources stay unchanged.
        Log.e("getLogoFromServer", "statusCode=" + statusCode, error);
    }
}
