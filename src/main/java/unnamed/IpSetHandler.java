package unnamed;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to the ipset.php request. The request only reports the address to the service, so a
 * success needs no action and a failure is logged.
 */
public final class IpSetHandler extends AsyncHttpResponseHandler {

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("DeviceManager", "ipset: " + statusCode, error);
    }
}
