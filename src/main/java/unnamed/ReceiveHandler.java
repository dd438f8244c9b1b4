/*
 * Links one async HTTP request to the app. While the request runs, it shows and advances an
 * optional ProgressDialog and tells service.callback about the start and the end. When the request
 * completes, it parses the body as JSON for dataListener. A transport failure, or any error while
 * handling a successful response, sets DeviceManager.dataReceived to 2 and runs failureAction;
 * exceptions from failureAction are logged, not thrown.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class ReceiveHandler extends AsyncHttpResponseHandler {
    public final Runnable successAction;
    public final Runnable failureAction;
    public final ProgressDialog progressDialog;
    public final HTTPService service;
    public final IHttpService.ReceivedDataListener dataListener;

    /**
     * progressDialog, both Runnables and service.callback may be null. dataListener is used
     * without a null check, so a null one sends every non-null response down the failure path.
     */
    public ReceiveHandler(HTTPService service, ProgressDialog progressDialog, Runnable runAfterFailure, IHttpService.ReceivedDataListener dataHandler, Runnable runAfterSuccess) {
        super();

        this.progressDialog = progressDialog;
        this.failureAction = runAfterFailure;
        this.dataListener = dataHandler;
        this.successAction = runAfterSuccess;
        this.service = service;
    }

    /**
     * Always uses asynchronous mode.
     */
    @Override
    public final boolean getUseSynchronousMode() {
        return false;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] raw, Throwable error) {
        UiUtils.showMessage(service.context, service.context.getString(R.string.communication_error), false);
        Log.e("download file - ", "AsyncHttpClient processFailure ERROR");
        DeviceManager.dataReceived = 2;
        if (failureAction != null) {
            try {
                failureAction.run();
            } catch (Exception exception) {
                Log.e("Restore - ERROR", "runAfterFailure", exception);
            }
        }
    }

    /**
     * Runs after success or failure, so the dialog is cancelled and onEndConnection is called
     * either way.
     */
    @Override
    public final void onFinish() {
        super.onFinish();
        if (progressDialog != null && progressDialog.isShowing()) {
            Log.d("HTTP", "Hide progress dialog");
            progressDialog.cancel();
        }
        if (service.callback != null) {
            service.callback.onEndConnection();
        }
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Percent of totalSize rounded to a whole number; for example, 512 of 2048 bytes gives
            // 25.
            double progress = Math.round((double) bytesWritten / totalSize * 100);
            Log.d("HTTP", "Progress = " + (int) progress + "%");
            progressDialog.setProgress((int) progress);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                Log.d("HTTP", "Show progress dialog");
                progressDialog.show();
            }
        }

        if (service.callback != null) {
            service.callback.onStartConnection();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] raw) {
        // A null body ends the call silently: neither action runs and dataReceived stays
        // unchanged.
        if (raw != null) {
            // Decoded with the platform default charset.
            String jsonString = new String(raw);

            try {
                JSONObject json = new JSONObject(jsonString);
                dataListener.onReceived(json);

                if (successAction != null) {
                    successAction.run();
                }
            } catch (Exception ex) {
                DeviceManager.dataReceived = 2;
                Log.e("Restore - ERROR", jsonString, ex);
                if (failureAction != null) {
                    try {
                        failureAction.run();
                    } catch (Exception exception) {
                        Log.e("Restore - ERROR", "runAfterFailure", exception);
                    }
                }
            }
        }
    }
}
