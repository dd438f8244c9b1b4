/*
 * Relays an HTTPService request's lifecycle. onStart and onFinish notify the service's connection
 * callback when one is set. The reply goes to the DataUploadResponseHandler: the body on success,
 * or the status, body and error on failure. Exceptions thrown by the handler are caught and logged
 * under method with the service's context, so they never reach the HTTP library. Callbacks run on
 * the looper passed in.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

import cz.msebera.android.httpclient.Header;

/**
 * Passes the reply to a request of HTTPService on to its response handler and reports the
 * connection to the service callback. method names the request in the log.
 */
public class ServiceCallHandler extends AsyncHttpResponseHandler {
    public final HTTPService service;
    public final DataUploadResponseHandler handler;
    public final String method;

    public ServiceCallHandler(HTTPService service, Looper looper, DataUploadResponseHandler handler, String method) {
        super(looper);
        this.service = service;
        this.handler = handler;
        this.method = method;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The callback is read on every event and may be null.
        IHttpService.OnConectionCallback callback = service.callback;
        if (callback != null) {
            callback.onStartConnection();
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        IHttpService.OnConectionCallback callback = service.callback;
        if (callback != null) {
            callback.onEndConnection();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The body is decoded with the platform default charset; a null body throws here and
            // is logged like a handler failure.
            handler.processSuccess(new String(responseBody));
        } catch (Exception e) {
            Logger4.w("HTTPService", method, e.getMessage(), Log.ERROR, service.context);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        try {
            handler.processFailure(statusCode, responseBody, error);
        } catch (Exception e) {
            Logger4.w("HTTPService", method, e.getMessage(), Log.ERROR, service.context);
        }
    }
}
