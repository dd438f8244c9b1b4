/*
 * Handles the HTTP response of a public key download for an HTTPService. onStart and onFinish
 * forward to the service's callback when one is set. onFailure shows a communication error and
 * sets DeviceManager.dataReceived to 2. onSuccess reads a JSON body with a boolean found and an
 * optional public_key string, then either stores the key as public_key.pem in a .fiskal directory
 * or removes an old copy. A later successful response overwrites that stored file, and a not-found
 * response deletes it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class PublicKeyDownloadHandler extends AsyncHttpResponseHandler {
    /**
     * Supplies the Context for messages and storage paths, and the optional connection callback.
     */
    public final HTTPService service;

    public PublicKeyDownloadHandler(HTTPService service) {
        this.service = service;
    }

    @Override
    public final boolean getUseSynchronousMode()
    {
        // With false, the library posts callbacks through its handler rather than running them on
        // the request thread.
        return false;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        Context ctx = this.service.context;
        UiUtils.showMessage(ctx, ctx.getString(R.string.communication_error), false);
        Log.e("PUBLIC_KEY", "AsyncHttpClient processFailure ERROR");
        // Success sets 1 at the end of onSuccess. The not-found path and the exception path leave
        // the value unchanged.
        DeviceManager.dataReceived = 2;
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        // The callback is read on each call, so one set or cleared on the service in between is
        // honored at that moment.
        IHttpService.OnConectionCallback localOnConectionCallback = this.service.callback;
        if (localOnConectionCallback != null) {
            localOnConectionCallback.onEndConnection();
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        IHttpService.OnConectionCallback localOnConectionCallback = this.service.callback;
        if (localOnConectionCallback != null) {
            localOnConectionCallback.onStartConnection();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decoded with the platform default charset.
        String response = new String(responseBody);
        Context ctx = this.service.context;
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws if found is missing or not a boolean, and the outer catch turns
            // that into an on-screen error. isNull is true both for a missing key and for JSON
            // null, so either case yields a null key.
            boolean found = object.getBoolean("found");
            String publicKeyText = object.isNull("public_key") ? null : object.getString("public_key");
            File filesdir = ctx.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // app storage is used instead.
            if (filesdir == null) {
                filesdir = ctx.getFilesDir();
            }
            File file = new File(filesdir + "/.fiskal");
            // Example: {"found":false} and {"found":true,"public_key":null} both take this branch
            // and delete any stored file; only found true with a non-null key reaches the write.
            if (!found || publicKeyText == null) {
                // No key on the server: remove any previously stored one
                if (file.exists() && file.isDirectory()) {
                    File publickey = new File(file, "public_key.pem");
                    if (publickey.exists()) {
                        publickey.delete();
                    }
                }
                return;
            }
            try (InputStream inputStream = new ByteArrayInputStream(publicKeyText.getBytes())) {
                // A failed mkdirs is only logged. The FileOutputStream below then throws, and the
                // outer catch reports it.
                if (!file.exists() && !file.mkdirs()) {
                    Log.e("PUBLIC_KEY", "Ne mogu napraviti direktorij " + file.getName());
                }
                File publickey = new File(file, "public_key.pem");
                Log.i("myDir:", file.getName());
                Log.i("file:", publickey.getName());
                if (publickey.exists()) {
                    publickey.delete();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(publickey)) {
                    int i;
                    // Copies byte by byte until read returns -1, flushing after each byte;
                    // try-with-resources closes both streams even when a write throws.
                    do {
                        i = inputStream.read();
                        if (i != -1) {
                            fileOutputStream.write(i);
                            fileOutputStream.flush();
                        }
                    } while (i != -1);
                }
            }
            DeviceManager.dataReceived = 1;
            Log.d("PUBLIC_KEY", "Javni ključ preuzet");
            UiUtils.showMessage(ctx, ctx.getString(R.string.public_key_download_success), false);
        } catch (Exception e) {
            UiUtils.showMessage(ctx, "GREŠKA: " + e.getMessage(), false);
            Log.e("PUBLIC_KEY", "ERROR: Exception!!!", e);
        }
    }
}
