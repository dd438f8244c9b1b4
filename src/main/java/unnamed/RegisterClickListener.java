/*
 * Validates the two inputs locally, posts them as form parameters through the shared HTTP client
 * and handles the reply later in an anonymous TextHttpResponseHandler. Only a parsed reply with
 * status true changes preferences and closes the dialog. Every other outcome shows a message and
 * leaves the dialog open, so the user can correct the input and press the button again.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Register button of HTTPService's register-device dialog (kind 0). It sends the typed license
 * and device name to the app server; a reply with status true stores the customer and the serial
 * it gives, closes the dialog and asks valdev.php whether the device is now active.
 */
public final class RegisterClickListener implements View.OnClickListener {
    public final HTTPService service;
    public final EditText licenseView;
    public final Activity activity;
    public final AutoCompleteTextView deviceNameView;
    public final UserPreferences preferences;
    public final Dialog dialog;
    public final byte kind;

    public RegisterClickListener(HTTPService service, EditText licenseView, Activity activity,
            AutoCompleteTextView deviceNameView, UserPreferences preferences, Dialog dialog, byte kind) {
        this.service = service;
        this.licenseView = licenseView;
        this.activity = activity;
        this.deviceNameView = deviceNameView;
        this.preferences = preferences;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Both inputs are trimmed, so a field holding only spaces counts as empty.
        String license = licenseView.getText().toString().trim();
        String deviceName = deviceNameView.getText().toString().trim();
        // Both fields are needed; an empty one is marked and nothing is sent.
        if (license.isEmpty()) {
            licenseView.setError(activity.getString(R.string.empty_field));
            return;
        }
        // Checked after the license, so one click marks at most one field, the license first.
        if (deviceName.isEmpty()) {
            deviceNameView.setError(activity.getString(R.string.empty_field));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("license", license);
        params.put("name", deviceName);
        // The endpoint is the configured server base string followed directly by the script name.
        String url = activity.getString(R.string.APP_SERVICE_SERVER) + "registerDevice.php";
        Log.i("registerDevice", url);
        // post returns at once; onClick ends here, and the dialog stays open until onSuccess runs.
        HttpClientHelper.getHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // getBoolean throws when status is missing or not a boolean, which the catch
                    // below reports as an invalid server response.
                    if (!reply.getBoolean("status")) {
                        // The server's reason is shown when it sends one, otherwise the generic
                        // communication error.
                        UiUtils.showMessage(activity, reply.optString("reason",
                                activity.getString(R.string.communication_error)), false);
                        return;
                    }
                    // The customer is stored first, as setDeviceSerialNumber needs it to publish
                    // the online status.
                    preferences.setCustomer(reply.getInt("customer"));
                    preferences.setDeviceSerialNumber(reply.getString("serial"));
                    // Dismissed only after both the customer and the serial are stored. If getInt
                    // or getString throws first, the dialog stays open.
                    dialog.dismiss();
                    UiUtils.showMessage(activity, activity.getString(R.string.msg_device_registered), false);
                    service.isDeviceValid(activity, true);
                } catch (Exception e) {
                    Log.e("registerDevice", "onSuccess", e);
                    UiUtils.showMessage(activity, activity.getString(R.string.invalid_server_response), false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // HTTP errors and transport failures store nothing and only log the status and
                // show a generic message.
                Log.e("registerDevice", "status " + statusCode, error);
                UiUtils.showMessage(activity, activity.getString(R.string.communication_error), false);
            }
        });
    }
}
