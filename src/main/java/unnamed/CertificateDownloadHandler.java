/*
 * Handles the HTTP answer to a certificate download request. A successful body is parsed as JSON
 * and its base64 certificate is written to Fiskal.p12 under a .fiskal directory. An optional
 * password from the body is saved to the preferences. The static DeviceManager.dataReceived flag
 * is set to 1 after the file is written and to 2 on transport failure. The service's callback,
 * when set, is told when the request starts and finishes. Every error inside onSuccess ends in one
 * catch that shows the message to the user.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class CertificateDownloadHandler extends AsyncHttpResponseHandler {

    public final HTTPService service;
    public final UserPreferences preferences;


    public CertificateDownloadHandler(HTTPService service, UserPreferences pref) {
        this.preferences = pref;
        this.service = service;

    }


    /**
     * The callback is optional; onStart and onFinish bracket the request for it, and nothing is
     * notified when it is null.
     */
    public void onFinish() {
        super.onFinish();
        if (service.callback != null) {
            service.callback.onEndConnection();
        }
    }

    public void onStart() {
        super.onStart();
        if (service.callback != null) {
            service.callback.onStartConnection();
        }
    }

    /**
     * The body is decoded with the platform default charset and must be a JSON object with a
     * boolean "found"; a missing key makes getBoolean throw into the catch below, like any other
     * failure.
     */
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        final Context context = service.context;
        final String response = new String(bytes);
        boolean found = false;
        final byte[] cert;
        InputStream is;
        JSONObject json;
        String password = null;
        try {
            json = new JSONObject(response);
            found = json.getBoolean("found");
            if (json.isNull("certificate")) {
                cert = null;
            } else {
                Log.e("downloadClientCertificate", "Nema certifikata");
                cert = Base64.decode(json.getString("certificate"), 0);
            }
            // A false flag, a null certificate or an empty decode all abort before any file is
            // touched, and the user sees the keystore download error text.
            if (!found || cert == null || cert.length <= 0) {
                throw new Exception(context.getString(R.string.keystore_downloading_error));
            }

            is = new ByteArrayInputStream(cert);

            // u personal direktorij primjeniti
            File path = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, so the app's
            // internal files directory is used instead.
            if (path == null) {
                path = context.getFilesDir();
            }
            File myDir = new File(path + "/.fiskal");
            // mkdirs also returns false when the directory already exists, so this only logs; if
            // the directory really is missing, the FileOutputStream below throws into the catch.
            if (!myDir.mkdirs()) {
                Log.e("downloadClientCertificate", "Ne mogu napraviti direktorij " + myDir.getName());
            }
            File file = new File(myDir, "Fiskal.p12");
            Log.i("myDir:", myDir.getName());
            Log.i("file:", file.getName());

            // ako postoji file obrisati
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }

            // Copies one byte at a time; try-with-resources closes the output even if a write
            // throws.
            try (FileOutputStream output = new FileOutputStream(file)) {
                int data;
                do {
                    data = is.read();
                    if (data != -1) {
                        output.write(data);
                        output.flush();
                    }
                } while (data != -1);
            }

            is.close();
            DeviceManager.dataReceived = 1;
            UiUtils.showMessage(context, "" + context.getString(R.string.keystore_download_success), false);
            // The password is optional. When it is present, demo mode is switched off and the
            // password is stored.
            found = json.has("password");
            if (found) {
                password = json.getString("password");
                preferences.deactivateDemo();
                preferences.setKeystorePassword(password);

            }

            // The alias lookup runs whenever the stored password is non-empty, including a
            // password saved by an earlier download when this answer carries none.
            if (!preferences.keystorePassword().isEmpty()) {
                service.getAlias(preferences);
            }

            WorkspaceHolder.getScriptInstance().setSignatureData(null);
            ConnectionFailedListenerWrapper.refresh();
        } catch (Exception e) {
            UiUtils.showMessage(context, "GREŠKA: " + e.getMessage(), false);
            Log.e("downloadClientCertificate", "Download file error: ", e);
        }
    }

    /**
     * Status code, headers and body are ignored; the user sees a generic communication error and
     * the flag is set to 2.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        final Context context = service.context;
        UiUtils.showMessage(context, "" + context.getString(R.string.communication_error), false);
        Log.e("downloadClientCertificate", "AsyncHttpClient processFailure ERROR");
        DeviceManager.dataReceived = 2;
    }

    /**
     * Returning false asks the library to post callbacks through a Handler instead of calling them
     * directly on the request thread.
     */
    public boolean getUseSynchronousMode() {
        return false;
    }
}
