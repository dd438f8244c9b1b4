/*
 * Declares upload callbacks that receive JSON with a Context, a key getter, and a finish
 * notification.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.content.Context;

import org.json.JSONObject;

public interface OnUploadListener {
  void onUpload(JSONObject object, Context context);
  String getKey();

  void onFinish();
}
