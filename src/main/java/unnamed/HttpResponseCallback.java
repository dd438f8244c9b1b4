/*
 * Turns the outcome of an asynchronous HTTP request into a reaction for one of several callers.
 * The byte kind picks the branch, and target holds the object that the branch casts and calls back
 * into. Upload outcomes become toasts. License bodies are parsed and handed to the checker. City
 * lookup JSON is applied to a cache. VAT check bodies are parsed into a result for the view, or
 * reported as a failed check.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuinsharedlib.activities.HelperActivity;
import com.garbevo.takuinsharedlib.model.LicenseModel;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * HTTP response handler shared by several callers; {@link #kind} selects the
 * city lookup (0), the license check (1), the log file upload (2) or the VAT
 * number check (any other value).
 */
public final class HttpResponseCallback extends AsyncHttpResponseHandler {

    public final byte kind;
    /**
     * Its runtime type must match kind: an Activity for 2, a LicenseChecker for 1, the cache for
     * 0, and a VatResultHandler otherwise. A mismatch throws ClassCastException inside the
     * callback.
     */
    public final Object target;

    public HttpResponseCallback(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (kind) {
        case 2:
            // The failure body may be null, so it is only logged when present, but the error toast
            // is shown either way.
            if (responseBody != null) {
                Log.d("onFailure", new String(responseBody));
            }
            Activity activity = (Activity) target;
            String msg = activity.getString(StringResources.log_file_upload_error);
            UiUtils2.makeToast(activity, msg, 1, 3).show();
            return;
        case 1:
            // A license failure is only logged with the checker's delegate, and a null body logs
            // nothing at all.
            if (responseBody != null) {
                String str = new String(responseBody);
                Logger4.w("sharedlib.LicenseReceiver", "onFailure()", str, 3, (HelperActivity) ((LicenseChecker) target).delegate);
            }
            return;
        case 0:
            // failures of the city lookup are ignored
            break;
        default:
            // Both error and body are written as "null" when absent, and the body is decoded as
            // UTF-8.
            StringBuilder sb = new StringBuilder(ErrorLogger.format(statusCode, "onFailure: statusCode=", ", error="));
            sb.append(error == null ? "null" : error.toString());
            sb.append(", body=");
            sb.append(responseBody != null ? new String(responseBody, StandardCharsets.UTF_8) : "null");
            Log.w("VIES_DEBUG", sb.toString(), error);
            ((VatResultHandler) target).showVatCheckFailed();
            return;
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (kind) {
        case 2:
            Log.d("onSuccess", new String(responseBody));
            Activity activity = (Activity) target;
            String msg = activity.getString(StringResources.log_file_send_success);
            UiUtils2.makeToast(activity, msg, 1, 0).show();
            return;
        case 1:
            // The target must be both a LicenseCallback and a LicenseChecker, because both casts are
            // applied to the same object.
            LicenseCallback receiver = (LicenseCallback) target;
            String licenseJson = new String(responseBody);
            try {
                LicenseModel licenseModel = LicenseModel.fromJson(licenseJson);
                ((LicenseChecker) receiver).checkLicense(licenseModel);
            } catch (Exception ex) {
                Logger4.w("sharedlib.LicenseReceiver", "onFailure()", licenseJson, 3,
                        (HelperActivity) ((LicenseChecker) receiver).delegate);
                Log.e("getLicenseInfo", licenseJson);
            }
            return;
        case 0:
            FiscalizationChangesSqlite apiCache = (FiscalizationChangesSqlite) target;
            try {
                apiCache.apply(UiUtils.parseJson(new String(responseBody)));
            } catch (JSONException e) {
                Log.e("CityLookupService", "search", e);
            }
            return;
        default:
            VatResultHandler view = (VatResultHandler) target;
            Log.d("VIES_DEBUG", ErrorLogger.format(statusCode, "onSuccess: statusCode=", ", body=")
                    .append(new String(responseBody, StandardCharsets.UTF_8)).toString());
            try {
                com.garbevo.takuin.app.model.VatCheckResult parsed = PatternNode.parse(new String(responseBody, StandardCharsets.UTF_8));
                view.applyVatResult(parsed);
            } catch (Exception ex) {
                Log.w("VIES_DEBUG", "onSuccess parseResponse threw: " + ex, ex);
                Log.e("ViesLookupService", "checkVat onSuccess", ex);
                view.showVatCheckFailed();
            }
            return;
        }
    }

    private void handleResponse(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
