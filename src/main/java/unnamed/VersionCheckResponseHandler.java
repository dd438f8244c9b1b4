package unnamed;

import android.os.Looper;
import android.util.Log;

import com.garbevo.takuin.app.io.UserPreferences;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the server's app version script: stores the newest version, its info, date and
 * changelog in the preferences, then runs the callback on the looper given.
 */
public final class VersionCheckResponseHandler extends AsyncHttpResponseHandler {
    public final Runnable callback;
    public final UserPreferences preferences;

    public VersionCheckResponseHandler(Runnable callback, Looper looper, UserPreferences preferences) {
        super(looper);
        this.callback = callback;
        this.preferences = preferences;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject answer = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
            preferences.setServerAppVersion(answer.optInt("version"), answer.optString("info"), answer.optString("date"));
            preferences.setServerAppChangelog(answer.optString("changelog", null));
            callback.run();
        } catch (JSONException e) {
            Log.e("VersionCheck", "server version answer", e);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Without an answer the stored version stays as it was.
        Log.w("VersionCheck", "server version not reached: " + statusCode, error);
    }
}
