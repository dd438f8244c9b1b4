/*
 * Identifies itself to the upload machinery under the key "uncaughtException", and both its upload
 * and finish callbacks do nothing, so uploads under that key change no state.
 */
package com.garbevo.takuinsharedlib;

import android.content.Context;

import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;

import org.json.JSONObject;

public class CrashHandlerUploadListener implements OnUploadListener {
    @Override
    public String getKey() {
        return "uncaughtException";
    }

    @Override
    public void onUpload(JSONObject jsonObject, Context context) {
    }

    @Override
    public void onFinish() {

    }
}
