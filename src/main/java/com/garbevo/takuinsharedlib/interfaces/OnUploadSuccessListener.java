/*
 * Same as OnUploadListener but without onFinish: a JSON callback plus a key getter.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.content.Context;

import org.json.JSONObject;

public interface OnUploadSuccessListener {
  void onUpload(JSONObject object, Context context);
  String getKey();
}
