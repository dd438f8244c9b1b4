/*
 * Declares the server communication contract: it covers getters for the server addresses, fetching
 * the logo, posting JSON together with pending sync scripts, refreshing the token, registering the
 * device, restoring data and syncing unsynchronized data.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;

import java.util.ArrayList;

import org.json.JSONObject;

import com.google.gson.JsonObject;

public interface IHttpService {
  String getAppServiceServer();

  String getAppUpdateServer();

  void getLogoFromServer();

  boolean postDataToServer(ArrayList<ServerSyncScriptsModel> scripts, String url, JsonObject data, OnUploadListener listener);

  void refreshToken(Context context, String token);

  void registerDevice(Activity activity);

  /**
   * Reports through callbacks instead of a return value: received JSON goes to the listener, and
   * the outcome goes to onSuccess or onFailure; a ProgressDialog is passed in too.
   */
  void restoreDataFromServer(String deviceID, ReceivedDataListener listener, Runnable onSuccess, Runnable onFailure, ProgressDialog dialog);

  void syncUnSynchronized(OnUploadListener listener);

  interface ReceivedDataListener {
    void onReceived(JSONObject object) throws Exception;
  }
  interface OnConectionCallback{
    void onStartConnection();
    void onEndConnection();
  }
}
