/*
 * Handles the HTTP reply that lists available databases: it parses the text body as JSON, turns
 * each element of its data array into an AvaliableDb and sets them as the adapter of the given
 * AutoCompleteTextView. It shares state with DeviceManager through static fields: onStart shows
 * DeviceManager.progressDialog if one is set, onFinish cancels and clears it, and both failure
 * paths set DeviceManager.dataReceived to 2.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbevo.takuinsharedlib.util.AvaliableDb;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DbListResponseHandler extends TextHttpResponseHandler {
    public final Context context;
    public final AutoCompleteTextView view;

    public DbListResponseHandler(DeviceManager deviceManager, Context context, AutoCompleteTextView view2) {
        this.context = context;
        this.view = view2;
    }

    @Override
    public final void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        Context context2 = this.context;
        // The error toast uses the stored context, so the handler must be built with a context
        // that can still show toasts.
        UiUtils2.makeToast(context2, context2.getString(StringResources.communication_error), 1, 3).show();
        Log.e("download file - ", "AsyncHttpClient onFailure ERROR");
        // Marks the shared receive state as 2, the same value the parse-failure path sets; a
        // successful parse leaves it unchanged.
        DeviceManager.dataReceived = 2;
    }

    @Override
    public final void onFinish() {
        if (DeviceManager.progressDialog != null) {
            if (DeviceManager.progressDialog.isShowing()) {
                DeviceManager.progressDialog.cancel();
            }
            // The field is cleared after cancelling, so a later request shows no dialog unless a
            // new one is assigned first.
            DeviceManager.progressDialog = null;
        }
        super.onFinish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (DeviceManager.progressDialog != null && !DeviceManager.progressDialog.isShowing()) {
            DeviceManager.progressDialog.show();
        }
    }

    @Override
    public final void onSuccess(int i, Header[] headerArr, String str) {
        Gson jsonMapper = UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null);
        try {
            ArrayList arrayList = new ArrayList<>();

            // Expects a body such as {"data": [ ... ]}; a body that is not a JSON object or has no
            // data key throws and goes to the catch.
            JSONArray jSONArray = new JSONObject(str).getJSONArray("data");
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                arrayList.add(jsonMapper.fromJson(jSONArray.get(i2).toString(), AvaliableDb.class));
            }
            DatabaseAdapter adapter = new DatabaseAdapter(this.context, LayoutRes.simple_list_row, arrayList);
            adapter.notifyDataSetChanged();
            this.view.setAdapter(adapter);
        } catch (Exception e) {
            DeviceManager.dataReceived = 2;
            Log.e("getAvailableDB", e.getMessage(), e);
        }
    }
}
