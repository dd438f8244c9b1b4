/*
 * Handles the reply to an asynchronous HTTP post. A success body is turned into a string for the
 * callback, a failure passes status, body and error to it, and any exception the callback throws
 * is logged instead of propagated. Around each request, onStart and onFinish tell the owning
 * service's optional connection callback that a connection began or ended, and onFinish also
 * enqueues a notify job for NotifyService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;
import com.garbevo.takuinsharedlib.services.NotifyService;

import cz.msebera.android.httpclient.Header;

public final class PostDataResponseHandler extends AsyncHttpResponseHandler {
	public final ResponseCallback callback;
	public final String tag;
	public final String taskName;
	public final HTTPService service;

	public PostDataResponseHandler(HTTPService service, Looper looper, ResponseCallback callback, String tag, String taskName) {
		// Passing the looper makes the handler deliver its callbacks on that looper's thread.
		super(looper);
		this.callback = callback;
		this.tag = tag;
		this.taskName = taskName;
		this.service = service;
	}

	@Override
	public final boolean getUseSynchronousMode() {
		// Returning false keeps the callbacks posted through the looper instead of running them on
		// the request thread.
		return false;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		try {
			this.callback.processFailure(statusCode, responseBody, error);
		} catch (Exception e) {
			Logger4.w("HTTPService", "postDataToServer: " + this.tag, e.getMessage(), 6, this.service.context);
		}

	}

	@Override
	public final void onFinish() {
		super.onFinish();
		Log.i("http", "Finished ".concat(this.taskName));
		Context context = this.service.context;
		Intent intent = new Intent(context, NotifyService.class);
		intent.setAction("com.garbevo.takuin.intent.action.HTTP_TASK_NOTIFY");
		// JobIntentService needs job id 1002 to stay paired with NotifyService every time work is
		// enqueued under it.
		JobIntentService.enqueueWork(context, NotifyService.class, 1002, intent);
		IHttpService.OnConectionCallback connectionCallback = this.service.callback;
		// The service's connection callback may be null, so it is checked before each
		// notification.
		if (connectionCallback != null) {
			connectionCallback.onEndConnection();
		}

	}

	@Override
	public final void onStart() {
		super.onStart();
		IHttpService.OnConectionCallback connectionCallback = this.service.callback;
		if (connectionCallback != null) {
			connectionCallback.onStartConnection();
		}

	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// new String(byte[]) decodes with the platform default charset.
			this.callback.processSuccess(new String(responseBody));
		} catch (Exception e) {
			Logger4.w("HTTPService", "postDataToServer: " + this.tag, e.getMessage(), 6, this.service.context);
		}

	}
}
