/*
 * Handles an asynchronous text HTTP upload response, drives the shared CityColumns.progressDialog
 * and reports the outcome as toasts. onStart shows the dialog if it exists and is hidden.
 * onProgress sets its percentage, and onFinish dismisses it and clears the static reference.
 * Success depends on the JSON status field. A failure shows the server's message or reason text
 * when present, and otherwise a generic upload error.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbevo.takuin.app.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadResponseHandler extends TextHttpResponseHandler
{
    public final Context appContext;

    public final int errorMessageId;

    public final Context context;

    public UploadResponseHandler(final Context appContext, final Context context)
    {
        super();
        this.appContext = appContext;
        this.context = context;
        this.errorMessageId = R.string.upload_failed;
    }

    @Override
    public final boolean getUseSynchronousMode()
    {
        // Returning false has the library post callbacks through a handler instead of running them
        // on the request thread.
        return false;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        Log.e("HTTPSERVICE", (responseString != null) ? responseString : "On failure called", throwable);
        Context applicationContext = this.appContext;
        // A null body skips parsing and goes straight to the generic error toast.
        if(responseString != null)
        {
            try
            {
                String s = null;
                JSONObject jsonObject = new JSONObject(responseString);
                // message wins over reason; if neither is present, or the body is not JSON,
                // control falls through to the generic toast.
                if(jsonObject.has("message"))
                {
                    s = jsonObject.getString("message");
                }
                else if(jsonObject.has("reason"))
                {
                    s = jsonObject.getString("reason");
                }
                if(s != null)
                {
                    UiUtils2.makeToast(applicationContext, s, 0, 3).show();
                    return;
                }
            }
            catch(JSONException ex)
            {
            }
        }
        StringUtils.wrapToast(Toast.makeText(applicationContext, this.errorMessageId, 0)).show();
    }

    @Override
    public final void onFinish()
    {
        Log.d("PROGRESS BAR", "hideProgressbar");
        if(CityColumns.progressDialog != null)
        {
            Log.d("PROGRESS BAR", "not null");
            if(CityColumns.progressDialog.isShowing())
            {
                Log.d("PROGRESS BAR", "dismiss");
                CityColumns.progressDialog.dismiss();
            }
            // The reference is cleared even when the dialog was not showing, so onStart and
            // onProgress do nothing until another dialog is assigned.
            CityColumns.progressDialog = null;
            Log.d("PROGRESS BAR", "set null");
        }
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize)
    {
        Dialog r = CityColumns.progressDialog;
        if(r != null && r.isShowing())
        {
            // The fraction of bytes written, scaled to a percentage, e.g. 512 of 2048 bytes gives
            // 25.
            int round =(int)Math.round(((double)bytesWritten / (double)totalSize) * 100.0);
            CityColumns.progressDialog.setProgress(round);
        }
    }

    @Override
    public final void onStart()
    {
        Dialog r = CityColumns.progressDialog;
        if(r != null && !r.isShowing())
        {
            Log.d("PROGRESS BAR", "showProgressBar");
            CityColumns.progressDialog.show();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString)
    {
        boolean status;
        // Success toasts use context, while onFailure toasts use appContext.
        Context c = this.context;
        try
        {
            JSONObject jsonObject = new JSONObject(responseString);
            Log.d("HttpProgressVisualizer", responseString);
            // A missing status field, or one that cannot be read as a boolean, throws
            // JSONException and is reported as an invalid server response.
            status = jsonObject.getBoolean("status");
        }
        catch(JSONException ex)
        {
            String s = c.getString(StringResources.invalid_server_response);
            Log.e("HttpProgressVisualizer", s + responseString, ex);
            // The toast text is the invalid-response string followed by the parse error's message.
            UiUtils2.makeToast(c, s + ex.getLocalizedMessage(), 0, 3).show();
            return;
        }
        if(status)
        {
            UiUtils2.makeToast(c, R.string.data_uploaded, 0, 0).show();
            return;
        }
        // A false status shows upload_failed, the same text onFailure falls back to.
        UiUtils2.makeToast(c, R.string.upload_failed, 1, 3).show();
    }
}
