package unnamed;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles valdev.php's reply for DeviceManager.isDeviceValid: the reply's "status" is stored as
 * the device's active flag, and its server "time" is checked against the device clock. With
 * isService set, an invalid device is also told to the user.
 */
public final class DeviceValidHandler extends TextHttpResponseHandler {
    public final DeviceManager deviceManager;
    public final DevicePreferences preferences;
    public final boolean isService;
    public final Activity activity;

    public DeviceValidHandler(DeviceManager deviceManager, DevicePreferences preferences, boolean isService, Activity activity) {
        this.deviceManager = deviceManager;
        this.preferences = preferences;
        this.isService = isService;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // A reply without "status" throws and leaves the flag as it was.
            boolean valid = reply.getBoolean("status");
            preferences.setIsDeviceActive(valid);
            if (!valid) {
                Log.i("isDeviceValid", reply.optString("reason"));
                if (isService) {
                    UiUtils.showMessage(activity, activity.getString(R.string.device_not_valid_error), false);
                }
            } else if (reply.has("time")) {
                DeviceManager.checkTimeSkew(activity, reply.getString("time"));
            }
        } catch (Exception e) {
            Log.e("isDeviceValid", "onSuccess", e);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        // Without an answer the stored flag is kept.
        Log.e("isDeviceValid", "status " + statusCode, error);
    }
}
