/*
 * Turns the server's reply to a database update into one of three outcomes: a reply with a true
 * status passes its data object to the service, a false status shows the server's reason, and an
 * unparseable reply or a failed request shows an error. Every message is built from the context
 * the HTTPService holds.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;

import cz.msebera.android.httpclient.Header;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to HTTPService.updateDatabase. A reply with a true "status" hands its "data"
 * object to updateDatabaseFromJson; any other reply only shows a message.
 */
public final class UpdateDatabaseHandler extends AsyncHttpResponseHandler {
    public final HTTPService service;
    public final UserPreferences preferences;

    public UpdateDatabaseHandler(HTTPService service, UserPreferences preferences) {
        this.service = service;
        this.preferences = preferences;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Context context = service.context;
        // A null body becomes an empty string. Parsing that throws JSONException, so the reply is
        // handled as an invalid response rather than failing with a NullPointerException.
        String response = responseBody == null ? "" : new String(responseBody);
        try {
            JSONObject json = new JSONObject(response);
            // A missing status, or a missing data object, throws JSONException before
            // updateDatabaseFromJson is called. Nothing is applied in that case, and the
            // invalid-response message is shown.
            if (json.getBoolean("status")) {
                service.updateDatabaseFromJson(preferences, json.getJSONObject("data"));
            } else {
                // "reason" fills placeholder {0} and "message" fills {1}. optString gives an empty
                // string for either one when it is absent.
                UiUtils.showMessage(context, MessageFormat.format(context.getString(R.string.unexpected_server_response),
                        json.optString("reason"), json.optString("message", "")), false);
            }
        } catch (JSONException e) {
            Log.e("updateDatabase", "Invalid server response: " + response, e);
            UiUtils.showMessage(context, MessageFormat.format(context.getString(R.string.invalid_server_response),
                    "updateDatabase"), false);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A transport failure is only logged and reported to the user. Nothing is retried, and the
        // database is left unchanged.
        Log.e("updateDatabase", "statusCode=" + statusCode, error);
        UiUtils.showMessage(service.context, service.context.getString(R.string.communication_error), false);
    }
}
