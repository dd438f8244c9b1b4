package unnamed;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

import cz.msebera.android.httpclient.Header;

/**
 * Passes the reply to a device data upload on to the ReplaceDeviceDataRequest and reports the
 * connection to the service callback.
 */
public final class DeviceDataUploadHandler extends AsyncHttpResponseHandler {
    public final HTTPService service;
    public final ReplaceDeviceDataRequest handler;

    public DeviceDataUploadHandler(HTTPService service, ReplaceDeviceDataRequest handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public final void onStart() {
        super.onStart();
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
            handler.processSuccess(new String(responseBody));
        } catch (Exception e) {
            Logger4.w("HTTPService", "sendDataToServer", e.getMessage(), Log.ERROR, service.context);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        try {
            handler.processFailure(statusCode, responseBody, error);
        } catch (Exception e) {
            Logger4.w("HTTPService", "sendDataToServer", e.getMessage(), Log.ERROR, service.context);
        }
    }
}
