/*
 * Handles the HTTP reply for one sync batch upload, with callbacks delivered on the given Looper.
 * Start and finish are relayed to the service's optional connection callback, and the batch task
 * processes the server reply. On success while the batch is draining, the handler chains another
 * upload on a new thread, as long as attempt is below 500. In every other success case, and after
 * any failure, it calls finishSync with the listener and batch id.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;

import cz.msebera.android.httpclient.Header;

public final class SyncBatchResponseHandler extends AsyncHttpResponseHandler {
    public final SyncBatchDatabaseTask task;
    public final SyncBatch batch;
    public final int attempt;
    public final OnUploadListener listener;
    public final UserPreferences preferences;
    public final long batchId;
    public final HTTPService service;

    public SyncBatchResponseHandler(HTTPService service, Looper looper, SyncBatchDatabaseTask task,
                             SyncBatch batch, int attempt, OnUploadListener listener,
                             UserPreferences preferences, long batchId) {
        super(looper);
        this.task = task;
        this.batch = batch;
        this.attempt = attempt;
        this.listener = listener;
        this.preferences = preferences;
        this.batchId = batchId;
        this.service = service;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connection callback is optional; null means nothing is listening for connection
        // state.
        IHttpService.OnConectionCallback callback = service.callback;
        if (callback != null)
            callback.onStartConnection();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        IHttpService.OnConectionCallback callback = service.callback;
        if (callback != null)
            callback.onEndConnection();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        final HTTPService service = this.service;
        boolean sentOk = false;
        try {
            // The result decides whether the server accepted the batch. An exception leaves sentOk
            // false, so draining stops and the sync finishes.
            sentOk = task.processSuccess(new String(bytes)); // process server response
        } catch (Exception e) {
            Logger4.log("takuin.HTTPService", "postSyncBatch.onSuccess", e.getMessage(),
                Log.ERROR, service.context);
        }
        // while draining and the server accepts the batch, send the next one on a new thread
        if (sentOk && batch.draining && attempt < 500) {
            final int next = attempt + 1;
            new Thread(new UploadTask(this, listener, preferences, batchId, attempt),
                "sync-batch-" + next).start();
            // Returns without finishSync, so this handler does not end the sync while the chain
            // continues.
            return;
        }
        // Reached only when attempt is at least 500 and the batch was still draining.
        if (sentOk && batch.draining) {
            // batch limit reached while draining
            Log.i("HTTPService", "sync drain stopped after " + attempt + " batches, backlog remains");
        }
        service.finishSync(listener, batchId);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        final HTTPService service = this.service;
        try {
            task.processFailure(statusCode, bytes, throwable); // process failure
        } catch (Exception e2) {
            Logger4.log("takuin.HTTPService", "postSyncBatch.onFailure", e2.getMessage(),
                Log.ERROR, service.context);
        }
        // Runs after processFailure whether or not it threw, so the listener still hears the sync
        // end.
        service.finishSync(listener, batchId);
    }
}
