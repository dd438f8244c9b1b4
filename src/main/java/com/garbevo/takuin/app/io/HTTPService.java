/*
 * Connects the device's local SQLite data with the app service server over asynchronous HTTP.
 * Outgoing paths read tables into Gson JSON, compress it and post it with the device serial in the
 * query: a full replace upload, batched sync of unsynchronized rows, a single-session upload and
 * generic posts. Incoming paths issue GET or POST requests whose response handlers receive this
 * service, while restoreDatabase, updateDatabaseFromJson, restoreTable and updateTable write
 * server JSON back into the matching local stores and mark those rows as uploaded. Most requests
 * first check device and demo state in UserPreferences. The batched sync shares static fields on
 * ContextHelper so that only one drain runs at a time, and it follows the order
 * syncUnSynchronized, then syncUnSynchronizedBatches and postSyncBatch per batch, then finishSync.
 */
package com.garbevo.takuin.app.io;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.IngredientsModel;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

import org.apache.commons.lang.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionUploadHandler;
import unnamed.DeviceDataUploadHandler;
import com.google.gson.JsonArray;
import unnamed.IngredientSqlite;
import unnamed.DeviceDataResponseHandler;
import unnamed.FragmentTask;
import unnamed.UpdateDatabaseHandler;
import unnamed.UiUtils;
import unnamed.ReceiveHandler;
import unnamed.DeviceDataByIdHandler;
import unnamed.CancelClickListener;
import unnamed.PostDataResponseHandler;
import com.google.gson.JsonElement;
import unnamed.AppClickHandler;
import unnamed.UnsyncedDataCollector;
import com.google.gson.JsonNull;
import unnamed.PersistenceException;
import com.google.gson.JsonObject;
import unnamed.SyncBatch;
import unnamed.DeviceManager;
import unnamed.RestoreDataListener;
import unnamed.SqliteUnitOfWork;
import unnamed.DatabaseUpdateTransaction;
import unnamed.FailureStore;
import unnamed.RestoreDatabaseTransaction;
import unnamed.DemoDeactivationTask;
import unnamed.ReplaceDeviceDataRequest;
import unnamed.ItemClickListener;
import unnamed.FiskalXmlSigner;
import unnamed.RegisterClickListener;
import unnamed.PatternNode;
import unnamed.FiscalizationChangesSqlite;
import unnamed.ContextHelper;
import unnamed.ResourcesResponseHandler;
import unnamed.SessionUploadResponseHandler;
import unnamed.StockDiarySqlite;
import unnamed.TableSqlite;
import unnamed.CertificateDownloadHandler;
import unnamed.StringUtils2;
import unnamed.PublicKeyDownloadHandler;
import unnamed.ProductSqlite;
import unnamed.HttpClientHelper;
import unnamed.ResponseCallback;
import unnamed.Logger4;
import unnamed.SyncBatchDatabaseTask;
import unnamed.SyncBatchResponseHandler;

/**
 * Class used as proxy for app service and device communications
 */
public class HTTPService extends HttpClientHelper implements IHttpService {
    /**
     * Source of string resources, preferences, database helpers and UI messages, and the Context
     * handed to response handlers and uploads.
     */
    public final Context context;
    /**
     * Null when the one-argument constructor is used. Otherwise it is passed to each
     * ResponseCallback built in postDataToServer and carried into the new service that
     * restoreDatabase creates to upload the open session.
     */
    public final OnConectionCallback callback;

    /**
     * Builds a service without a result callback, so callback stays null for every request this
     * instance makes.
     */
    public HTTPService(Context context) {
        super(context);
        this.context = context;
        this.callback = null;
    }

    public HTTPService(Context context, OnConectionCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Wraps one tip result as {"tips":[{"_id","response","valid"}]} and adds "tip_failures" only
     * when that array is non-null and has at least one element. Example: ("t1", "ok", true, empty
     * array) gives {"tips":[{"_id":"t1","response":"ok","valid":true}]} with no tip_failures key.
     * If anything throws, the exception is logged and the bare tip object is returned instead of
     * the wrapper.
     */
    public static JsonObject createJsonTipResponse(String tipId, String response, boolean valid, JsonArray tipFailuresJson) {
        JsonObject tipObj = new JsonObject();
        try {
            JsonArray jsonArray = new JsonArray();

            tipObj.addProperty("_id", tipId);
            tipObj.addProperty("response", response);
            tipObj.addProperty("valid", valid);
            jsonArray.add(tipObj);

            JsonObject result = new JsonObject();
            result.add("tips", jsonArray);
            if (tipFailuresJson != null && tipFailuresJson.size() > 0) {
                result.add("tip_failures", tipFailuresJson);
            }
            return result;
        } catch (Exception e) {
            Logger4.logException("HTTPService", "createJsonTipResponse", e, Log.ERROR, null);
            return tipObj;
        }
    }

    /**
     * Static method that restore data from server in an easy way
     *
     * @param context  current context
     * @param callback a callback implementation for the result action
     */
    public static void restoreDataFromServer(Context context, UserPreferences preferences, OnConectionCallback callback) {
        // Builds a fresh service around the callback and runs the instance download. This entry
        // point and getInitDataFromServer differ only in the script name and in the mode byte, 0
        // here and 1 there, given to RestoreDataListener and DemoDeactivationTask. No error
        // runnable is passed, and an exception thrown while setting up is only logged.
        try {
            HTTPService instance = new HTTPService(context, callback);
            // The progress dialog is created here and passed on, so the response handler built by
            // the instance method receives it together with the listener and the success runnable.
            ProgressDialog progressDialog = HttpClientHelper.createProgressDialog(context, context.getString(R.string.msg_downloading));

            String action = "downloadDeviceData.php";
            ReceivedDataListener listener = new RestoreDataListener(instance, (byte) 0);
            Runnable successCallback = new DemoDeactivationTask(preferences, instance, (byte) 0);
            instance.restoreDataFromServer(action, listener, successCallback, null, progressDialog);

        } catch (Exception e) {
            Logger4.logMessage("takuin.HTTPService", "restoreDataFromServer", e.getMessage(), Log.ERROR, context);
        }
    }

    /**
     * Same flow as the static restoreDataFromServer, but it requests getDeviceInitData.php and
     * passes mode byte 1 to the listener and the success task.
     */
    public static void getInitDataFromServer(Context context, UserPreferences preferences, OnConectionCallback callback) {
        try {
            HTTPService instance = new HTTPService(context, callback);
            ProgressDialog progressDialog = HttpClientHelper.createProgressDialog(context, context.getString(R.string.msg_downloading));

            String action = "getDeviceInitData.php";
            ReceivedDataListener listener = new RestoreDataListener(instance, (byte) 1);
            Runnable successCallback = new DemoDeactivationTask(preferences, instance, (byte) 1);
            instance.restoreDataFromServer(action, listener, successCallback, null, progressDialog);
        } catch (Exception e) {
            Logger4.logMessage("takuin.HTTPService", "getInitDataFromServer", e.getMessage(), Log.ERROR, context);
        }
    }

    /**
     * Collect the values of the given columns for every object of the given array
     *
     * @param jsonObject json object holding the array
     * @param key        name of the array
     * @param columns    names of the columns to collect
     * @return one value array per object; objects missing a column are skipped
     */
    public static ArrayList<String[]> collectColumns(JsonObject jsonObject, String key, String... columns) {
        // An object is skipped as a whole when any requested column is absent or holds a JsonNull
        // value; the labeled continue moves on to the next object. Example: with columns
        // ("product", "ingredient"), an item holding only "product" yields no row. A missing key
        // or non-array value gives an empty list, and non-object items are skipped.
        ArrayList<String[]> rows = new ArrayList<>();
        JsonElement element = jsonObject.get(key);
        if (element instanceof JsonArray) {
            items:
            for (JsonElement item : element.getAsJsonArray()) {
                if (!(item instanceof JsonObject)) {
                    continue;
                }
                String[] values = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    JsonElement value = item.getAsJsonObject().get(columns[i]);
                    if (value == null || value instanceof JsonNull) {
                        continue items;
                    }
                    // getAsString on a JSON primitive returns its text form, so a numeric _id of
                    // 42 is collected as "42", and all collected values are strings.
                    values[i] = value.getAsString();
                }
                rows.add(values);
            }
        }
        return rows;
    }

    /**
     * Get the app service server address
     *
     * @return app service address
     */
    @Override
    public String getAppServiceServer() {
        // Base address read from a string resource. Request methods append a script name and a
        // query to it. Example: base + "syncDevice.php?serial=S" for serial S.
        return context.getString(R.string.APP_SERVICE_SERVER);
    }

    /**
     * Get the app update server address
     *
     * @return app update address
     */
    @Override
    public String getAppUpdateServer() {
        return context.getString(R.string.APP_UPDATE_PATH);
    }

    /**
     * Get the HTTPService instance
     *
     * @return the HTTPService instance
     */
    @Override
    public IHttpService getInstance() {
        return this;
    }

    @Override
    public void refreshToken(final Context context, String tokenString) {

        // The new token is stored in the preferences before it is sent. The send uses an empty
        // institution name.
        UserPreferences userPreferences = new UserPreferences(context);

        String token = tokenString;
        Log.d("takuin", "Token Value: " + token);
        userPreferences.setDeviceToken(token);

        String institutionName = "";
        sendDeviceToken(context, token, institutionName);
    }

    /**
     * Returns null when strJson does not parse as a JSON object. It also returns null, after
     * logging, when the key is missing or does not hold an array, so callers must handle null in
     * both cases.
     */
    public JSONArray getJsonArray(String strJson, String jsArrString) {

        JSONObject jObject = null;

        try {
            jObject = new JSONObject(strJson);
        } catch (JSONException e) {
            Log.e("JsonHandler", "JSONObject", e);
            return null;
        }

        JSONArray jsonArrayData = null;
        try {

            jsonArrayData = jObject.getJSONArray(jsArrString);
        } catch (JSONException e1) {
            Log.e("JsonHandler", "JSONArray", e1);
        }

        return jsonArrayData;
    }

    /**
     * Get from the application webservice server the takuin logo
     */
    @Override
    public void getLogoFromServer() {

        UserPreferences userPreferences = new UserPreferences(context);

        // Unlike most requests here, the base address comes from DeviceManager.getServiceUrl
        // instead of the APP_SERVICE_SERVER resource. The serial goes out as a GET parameter, and
        // ResourcesResponseHandler receives the reply together with this service.
        String directoryService = DeviceManager.getServiceUrl(context);
        String completeUrl = directoryService + "getresources.php";

        String serialNumber = userPreferences.getDeviceSerialNumber();

        RequestParams params = new RequestParams();
        params.put("serial", serialNumber);

        AsyncHttpClient client = getHttpClient();
        client.get(completeUrl, params, new ResourcesResponseHandler(this));
    }

    /**
     * Method that performs a post to server
     *
     * @param responseModels server sync scripts handled after the upload
     * @param url            server side script
     * @param jsonObj        data to post
     * @param uploadListener listener informed about the upload
     */
    @Override
    public boolean postDataToServer(ArrayList<ServerSyncScriptsModel> responseModels, String url, JsonObject jsonObj, OnUploadListener uploadListener) {
        final JsonObject jsonObject = jsonObj;
        UserPreferences userPreferences = new UserPreferences(context);
        // A false return means nothing was sent because a demo is active or the device is
        // inactive. FragmentTask mode 12 is posted to the main looper, so it runs on the UI thread
        // even when this method is called from a background thread.
        if (userPreferences.isDemoActive() || !userPreferences.isDeviceActive()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new FragmentTask(this, (byte) 12));
            return false;
        }

        AsyncHttpClient client = getHttpClient();

        AbstractHttpEntity stringEntity;
        try {
            // If compression fails, a message is shown and the plain UTF-8 JSON is sent instead
            // under the same application/json content type, so the server may receive either form.
            stringEntity = HttpClientHelper.getCompressedEntity(jsonObject, null);
        } catch (IOException e) {
            Log.e("postDataToServer", "Error creating an entity", e);
            UiUtils.showMessage(context, context.getString(R.string.data_compression_error), false);
            stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        }
        // Keeps the script name, the server sync scripts, the posted JSON, the upload listener and
        // this service's callback so the response can be matched to what was sent.
        ResponseCallback responseCallback = new ResponseCallback(context, url, responseModels, jsonObject, uploadListener, callback);

        String getDeviceSerialNumber = userPreferences.getDeviceSerialNumber();
        String addSerialUrl = "?serial=" + getDeviceSerialNumber;
        // url must be a script path relative to the base with no query of its own, because
        // "?serial=" is appended. Example: "uploadSession.php" with serial S gives base +
        // "uploadSession.php?serial=S".
        String targetUrl = getAppServiceServer() + url + addSerialUrl;
        Log.i("http", targetUrl);
        // Deliver the result on the main thread
        PostDataResponseHandler asyncHttpResponseHandler = new PostDataResponseHandler(this, Looper.getMainLooper(), responseCallback, url, targetUrl);
        // A true return only means the request was queued. The server's answer arrives later
        // through PostDataResponseHandler on the main looper.
        client.post(context, targetUrl, stringEntity, "application/json", asyncHttpResponseHandler);
        return true;
    }

    /**
     * Each non-null argument is added under its fixed key, in parameter order. A null argument
     * leaves its key out entirely, because Gson's add would otherwise store an explicit JSON null.
     */
    public JsonObject postDeviceDataJson(JsonElement units, JsonElement taxes, JsonElement taxcategories, JsonElement taxlist, JsonElement categories, JsonElement products, JsonElement ingredients, JsonElement roles, JsonElement people, JsonElement partners) {
        JsonObject mainJson = new JsonObject();

        if (units != null) {
            mainJson.add("units", units);
        }

        if (taxes != null) {
            mainJson.add("taxes", taxes);
        }

        if (taxcategories != null) {
            mainJson.add("taxcategories", taxcategories);
        }

        if (taxlist != null) {
            mainJson.add("taxlist", taxlist);
        }

        if (categories != null) {
            mainJson.add("categories", categories);
        }

        if (products != null) {
            mainJson.add("products", products);
        }

        if (ingredients != null) {
            mainJson.add("ingredients", ingredients);
        }

        if (roles != null) {
            mainJson.add("roles", roles);
        }

        if (people != null) {
            mainJson.add("people", people);
        }

        if (partners != null) {
            mainJson.add("partners", partners);
        }

        return mainJson;
    }

    /**
     * Builds {"_id": paymentId, "type": type}. Example: ("p1", 2) gives {"_id":"p1","type":2}.
     */
    public JsonObject createJsonPayment(String paymentId, int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("_id", paymentId);
        jsonObject.addProperty("type", type);
        return jsonObject;
    }

    /**
     * Collect a receipt with its payment, ticket, lines and stock data
     *
     * @param sqLiteDatabase database to read from
     * @param receiptId      receipt id
     * @return collected data; whatever was collected before an error
     */
    public JsonObject createJsonReceipt(SQLiteDatabase sqLiteDatabase, String receiptId) {
        JsonObject jsonObject = new JsonObject();
        // Keys are filled one after another. If a lookup throws, the exception is logged and the
        // object is returned holding only the keys added before it, for example receipt and
        // payment but no ticket, so callers cannot treat the result as complete.
        try {
            jsonObject.add("receipt", new TableSqlite(sqLiteDatabase, (byte) 4).getJsonObject(receiptId));
            jsonObject.add("payment", new PaymentSqlite(sqLiteDatabase).getJsonObjectByReceipt(receiptId));
            jsonObject.add("ticket", new TableSqlite(sqLiteDatabase, (byte) 10).getJsonObject(receiptId));
            jsonObject.add("ticket_seq", new TableSqlite(sqLiteDatabase, (byte) 10).getTicketSeqJson());
            jsonObject.add("taxlines", new TableSqlite(sqLiteDatabase, (byte) 7).getLinesJson(receiptId));
            jsonObject.add("ticketlines", new TableSqlite(sqLiteDatabase, (byte) 9).getLinesJson(receiptId));
            jsonObject.add("stockdocuments", new TableSqlite(sqLiteDatabase, (byte) 5).getStockDocumentsById(receiptId));
            jsonObject.add("stockdiary", new StockDiarySqlite(sqLiteDatabase).findJsonByDocument(receiptId));
            return jsonObject;
        } catch (Exception e) {
            Logger4.logException("HTTPService", "createJsonReceipt", e, Log.ERROR, context);
            return jsonObject;
        }
    }

    public JsonObject createJsonStockDiary(SQLiteDatabase sqLiteDatabase, String receiptId) {
        // Holds only the stock document and stock diary parts that createJsonReceipt also builds.
        // There is no try block, so any exception reaches the caller.
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("stockdocuments", new TableSqlite(sqLiteDatabase, (byte) 5).getStockDocumentsById(receiptId));
        jsonObject.add("stockdiary", new StockDiarySqlite(sqLiteDatabase).findJsonByDocument(receiptId));
        return jsonObject;
    }

    /**
     * Method that request a client certificate from server
     */
    public void downloadClientCertificate() {
        UserPreferences userPreferences = new UserPreferences(context);
        // The certificate is requested only for an active device. Otherwise the device-not-valid
        // message is shown and no request is made.
        if (!userPreferences.isDeviceActive()) {
            UiUtils.showMessage(context, context.getString(R.string.device_not_valid_error), false);
            return;
        }

        AsyncHttpClient client = getHttpClient();

        RequestParams params = new RequestParams();
        // The customer number goes out as the "client" GET parameter. CertificateDownloadHandler
        // receives this service and the same preferences object.
        params.put("client", String.valueOf(userPreferences.getCustomer()));
        String url = context.getString(R.string.APP_SERVICE_SERVER) + "getcert.php";

        client.get(url, params, new CertificateDownloadHandler(this, userPreferences));
    }

    /**
     * Store the alias of the first key entry of the local keystore and take the OIB from its certificate
     *
     * @param preferences preferences holding the keystore data
     */
    public void getAlias(UserPreferences preferences) throws Exception {
        // Try-with-resources closes the keystore file even when loading fails. The exception
        // itself still leaves the method through its throws clause.
        try (FileInputStream stream = new FileInputStream(preferences.keystoreFile())) {
            KeyStore keyStore = KeyStore.getInstance("pkcs12");
            // The keystore password kept in the preferences is decrypted with UiUtils.decryptValue
            // before the PKCS#12 store is loaded with it.
            keyStore.load(stream, UiUtils.decryptValue(preferences.keystorePassword()).toCharArray());
            Enumeration<String> aliases = keyStore.aliases();
            String alias = null;
            // The first alias that is a key entry wins, and certificate-only entries are skipped.
            // Which one comes first depends on the keystore's enumeration order.
            while (aliases.hasMoreElements()) {
                String candidate = aliases.nextElement();
                if (keyStore.isKeyEntry(candidate)) {
                    alias = candidate;
                    break;
                }
            }
            // With no key entry at all, nothing is written, so the stored alias and OIB keep their
            // previous values.
            if (alias == null) {
                return;
            }
            preferences.setKeystoreAlias(alias);
            // The OIB is read from the certificate through FiskalXmlSigner.getCompanyName. The
            // preferences are written, and the change logged, only when a non-null value differs
            // from the stored one.
            String oib = FiskalXmlSigner.getCompanyName((X509Certificate) keyStore.getCertificate(alias));
            if (oib != null && !oib.equals(preferences.getOIB())) {
                Log.i("getAlias", "OIB a\u017euriran iz certifikata: " + preferences.getOIB() + " -> " + oib);
                preferences.setOIB(oib);
            }
        }
    }

    /**
     * Method for synchronizing device to server
     *
     */
    @Override
    public void syncUnSynchronized(OnUploadListener uploadListener) {
        UserPreferences category = new UserPreferences(context);
        // Returns silently when the preferences say this device should not sync, without notifying
        // the upload listener.
        if (!category.shouldSyncToServer()) {
            return;
        }

        long now = System.currentTimeMillis();
        long mySyncId;
        // The class monitor guards the shared sync fields. Example: a drain marked as started at
        // time t blocks a call at t+300000 ms, because 5 minutes is under the 600000 ms limit. A
        // call at t+700000 ms treats it as stale and takes over with a new id.
        synchronized (ContextHelper.class) {
            if (ContextHelper.activeSyncId != 0L
                    && now - ContextHelper.activeSyncStartedAt < 600000L) {
                // Zero marks "not acquired". The same value is also what activeSyncId holds when
                // no drain is running.
                mySyncId = 0L;
            } else {
                // The new id and its start time are published inside the same lock, so a
                // concurrent caller sees either the old state or both new values, never only one
                // of them.
                mySyncId = ContextHelper.syncIdCounter++;
                ContextHelper.activeSyncId = mySyncId;
                ContextHelper.activeSyncStartedAt = now;
            }
        }
        if (mySyncId == 0L) {
            Log.i("HTTPService", "syncUnSynchronized: drain already running, skipping");
            return;
        }

        // Batches are counted from 1. This index only tags log lines and is handed to the batch
        // response handler.
        syncUnSynchronizedBatches(uploadListener, category, mySyncId, 1);
    }

    /**
     * Collect the next batch of unsynchronized data and post it. The cycle is finished when
     * nothing is left to upload or an error occurs.
     */
    public final void syncUnSynchronizedBatches(final OnUploadListener uploadListener, final UserPreferences category, final long mySyncId, int batchIndex) {
        // Heartbeat: refresh the start time of this cycle so it is not treated as stale
        long cycleNow = System.currentTimeMillis();
        // Only the cycle that still owns activeSyncId refreshes the start time. A cycle that was
        // taken over after going stale no longer moves the shared timestamp, and a caller with id
        // 0 never does.
        synchronized (ContextHelper.class) {
            if (mySyncId != 0L && mySyncId == ContextHelper.activeSyncId) {
                ContextHelper.activeSyncStartedAt = cycleNow;
            }
        }

        SyncBatch asyncResult;
        try {
            // A collection failure ends the cycle through finishSync, so the busy marker is
            // released and the listener is still told that the cycle is over.
            asyncResult = collectUnSynchronized();
        } catch (Exception e) {
            Logger4.logMessage("takuin.HTTPService", "syncUnSynchronized", e.getMessage(), Log.ERROR, context);
            finishSync(uploadListener, mySyncId);
            return;
        }

        // Null means user "2" exists and nothing may sync. An empty object means every row has
        // been uploaded. Both cases end the cycle normally.
        if (asyncResult == null || ((JsonObject) asyncResult.value).entrySet().isEmpty()) {
            // Nothing left to upload
            finishSync(uploadListener, mySyncId);
            return;
        }

        try {
            // An exception while building or queuing the request ends the cycle. Once the post is
            // queued, what happens next rests with SyncBatchResponseHandler, which gets the sync
            // id and batch index.
            postSyncBatch(uploadListener, category, asyncResult, mySyncId, batchIndex);
        } catch (Exception e) {
            Logger4.logMessage("takuin.HTTPService", "syncUnSynchronized", e.getMessage(), Log.ERROR, context);
            finishSync(uploadListener, mySyncId);
        }
    }

    /** Post one batch of unsynchronized data. */
    public final void postSyncBatch(final OnUploadListener uploadListener, final UserPreferences category, SyncBatch asyncResult, final long mySyncId, int batchIndex) {
        // The cast throws if the batch value is not a JsonObject. syncUnSynchronizedBatches
        // catches that and ends the cycle.
        final JsonObject jsonObject = ((JsonObject) asyncResult.value);
        AsyncHttpClient client = getHttpClient();

        AbstractHttpEntity stringEntity;
        // The database task is built from the same SyncBatch that is posted, and it goes to the
        // response handler along with the batch.
        SyncBatchDatabaseTask databaseTask = new SyncBatchDatabaseTask(context, asyncResult);
        try {
            stringEntity = HttpClientHelper.getCompressedEntity(jsonObject, null);
        } catch (IOException e) {
            UiUtils.showMessage(context, context.getString(R.string.data_compression_error), false);
            Log.e("HTTPService", "postSyncBatch", e);
            stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        }

        // Built from the same string resource that getAppServiceServer reads. Example: serial S
        // gives base + "syncDevice.php?serial=S".
        String url = context.getString(R.string.APP_SERVICE_SERVER) + "syncDevice.php?serial=" + category.getDeviceSerialNumber();
        Log.i("http", url + " (batch " + batchIndex + ")");
        // The handler delivers on the main looper and receives everything needed to continue or
        // end the drain: the database task, the batch, its index, the listener, the preferences
        // and this cycle's sync id.
        SyncBatchResponseHandler databaseCleanup = new SyncBatchResponseHandler(this,
                Looper.getMainLooper(), databaseTask, asyncResult, batchIndex, uploadListener, category, mySyncId);
        client.post(context, url, stringEntity, "application/json", databaseCleanup);
    }

    /** Clear busy/heartbeat state for this cycle and signal overall completion. */
    public final void finishSync(OnUploadListener uploadListener, long mySyncId) {
        // State is cleared only while this cycle still owns it. Finishing a stale cycle that was
        // taken over leaves the newer drain's id and timestamp untouched.
        synchronized (ContextHelper.class) {
            if (mySyncId != 0L && mySyncId == ContextHelper.activeSyncId) {
                ContextHelper.activeSyncId = 0L;
                ContextHelper.activeSyncStartedAt = 0L;
            }
        }
        // The listener may be null. When present, it is called with a null first argument whether
        // the cycle ended by success, by an empty batch or by an error.
        if (uploadListener != null) {
            uploadListener.onUpload(null, context);
        }
    }

    /** Collect the next batch of unsynchronized data, or null when user "2" exists. */
    public final SyncBatch collectUnSynchronized() {
        // The helper is closed when this block exits, so collecting the batch has to finish inside
        // it while the database is still open.
        try (SQLiteOpenHelper sqLiteOpenHelper = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();

            // Nothing is synchronized while user "2" exists
            PersonSqlite personSqlite = new PersonSqlite(sqLiteDatabase);
            if (personSqlite.doesUserExist("2")) {
                return null;
            }
            UnsyncedDataCollector collector = new UnsyncedDataCollector();
            // Whatever UnsyncedDataCollector returns, including null, is passed through as the
            // next batch.
            return collector.collectUnsynchronized(sqLiteDatabase);
        }
    }

    /**
     * Method which inserts the restored rows of the desired table and marks them as uploaded
     *
     * @param table          name
     * @param response       rows received from the server
     * @param sqliteDatabase to save inside
     */
    @SneakyThrows
    public final void restoreTable(String table, JSONArray response, SQLiteDatabase sqliteDatabase) {
        // Value written to the uploaded column of restored ingredient rows and used again when the
        // whole table is marked.
        Integer uploaded = 1;
        // The stock document and ticket stores are created up front because each serves two cases:
        // rows and sequence numbers.
        TableSqlite stockDocumentSqlite = new TableSqlite(sqliteDatabase, (byte) 5);
        TableSqlite ticketSqlite = new TableSqlite(sqliteDatabase, (byte) 10);

        switch (table) {
            case "ingredients": {
                // One ContentValues object is reused and cleared after each insert, so a row never
                // carries columns left over from the previous one.
                ContentValues productValues = new ContentValues();
                for (int i = 0; i < response.length(); i++) {
                    IngredientsModel ingredientsModel = IngredientsModel.fromJson(response.get(i).toString());
                    productValues.put("product", ingredientsModel.getProduct());
                    productValues.put("ingredient", ingredientsModel.getIngredient());
                    productValues.put("amount", Double.valueOf(ingredientsModel.getAmount()));
                    productValues.put("uploaded", uploaded);
                    // insertOrThrow raises an SQLException on failure instead of returning -1.
                    // @SneakyThrows lets checked exceptions such as JSONException from
                    // response.get leave the method without a throws clause.
                    sqliteDatabase.insertOrThrow("ingredients", null, productValues);
                    productValues.clear();
                }

                ContentValues uploadedValues = new ContentValues();
                uploadedValues.put("uploaded", uploaded);
                // The where clause "1" is true for every row, so every ingredient row in the table
                // is marked uploaded, not only the ones inserted above.
                sqliteDatabase.update("ingredients", uploadedValues, "1", null);
                break;
            }

            case "receipt_failures": {
                FailureStore receiptFailureStore = new FailureStore(sqliteDatabase, (byte) 0);
                receiptFailureStore.insertAll(response);
                receiptFailureStore.confirmUploadAll();
                break;
            }

            case "resources": {
                ResourceSqlite resourceSqlite = new ResourceSqlite(sqliteDatabase);

                for (int i = 0; i < response.length(); i++) {
                    // Each element must be a JSON object with name, type and content. getString
                    // and getInt throw when a key is missing, and that stops the rest of the
                    // table.
                    JSONObject jsonObject = (JSONObject) response.get(i);

                    String name = jsonObject.getString("name");
                    int type = jsonObject.getInt("type");
                    // Content is trimmed before it is stored and before the password resource is
                    // decrypted.
                    String content = jsonObject.getString("content").trim();

                    resourceSqlite.insertOrUpdate(name, type, content);

                    // The resource named "password" is also decrypted and copied into the
                    // preferences through storeKeystorePassword.
                    if (name.equals("password")) {
                        storeKeystorePassword(content);
                    }
                }

                resourceSqlite.confirmUploadAll();
                break;
            }

            case "tip_failures": {
                FailureStore tipFailureStore = new FailureStore(sqliteDatabase, (byte) 1);
                tipFailureStore.insertAll(response);
                tipFailureStore.confirmUploadAll();
                break;
            }

            case "taxlist": {
                TableSqlite taxListSqlite = new TableSqlite(sqliteDatabase, (byte) 13);
                taxListSqlite.insertAll(response);
                taxListSqlite.confirmUploadAll();
                break;
            }

            case "receipts_log": {
                TableSqlite receiptLogSqlite = new TableSqlite(sqliteDatabase, (byte) 3);
                receiptLogSqlite.insertAll(response);
                receiptLogSqlite.confirmUploadAll();
                break;
            }

            case "tickets":
                ticketSqlite.insertAllRows(response);
                ticketSqlite.confirmUploadAll();
                break;

            case "products": {
                ProductSqlite stockIdSqlite = new ProductSqlite(sqliteDatabase);
                stockIdSqlite.insertAll(response);
                stockIdSqlite.confirmUploadAll();
                break;
            }

            case "people": {
                PersonSqlite personSqlite = new PersonSqlite(sqliteDatabase);
                personSqlite.insertAll(response);
                personSqlite.confirmUploadAll();
                break;
            }

            case "stockdocuments":
                stockDocumentSqlite.insertAll(response);
                stockDocumentSqlite.confirmUploadAll();
                break;

            case "receipts": {
                TableSqlite receiptSqlite = new TableSqlite(sqliteDatabase, (byte) 4);
                receiptSqlite.insertAll(response);
                receiptSqlite.confirmUploadAll();
                break;
            }

            case "taxlines": {
                TableSqlite taxLineSqlite = new TableSqlite(sqliteDatabase, (byte) 7);
                taxLineSqlite.insertAllRows(response);
                taxLineSqlite.confirmUploadAll();
                break;
            }

            // Sequence numbers are inserted without a confirm step. ticket_seq below is handled
            // the same way.
            case "stock_document_seq":
                stockDocumentSqlite.insertSequenceNumbers(response);
                break;

            case "tips": {
                // Verify that every tip row was written
                int tipsBefore = PatternNode.countTips(sqliteDatabase);
                new TableSqlite(sqliteDatabase, (byte) 11).insertAll(response);
                int written = PatternNode.countTips(sqliteDatabase) - tipsBefore;
                if (written != response.length()) {
                    throw new PersistenceException("Restore could not write all " + response.length() + " tip rows (wrote " + written
                            + ")");
                }
                break;
            }

            case "roles": {
                RoleSqlite roleSqlite = new RoleSqlite(sqliteDatabase);
                roleSqlite.insertAll(response);
                roleSqlite.confirmUploadAll();
                break;
            }

            case "taxes": {
                TableSqlite taxesSqlite = new TableSqlite(sqliteDatabase, (byte) 8);
                taxesSqlite.insertAll(response);
                taxesSqlite.confirmUploadAll();
                break;
            }

            case "units": {
                TableSqlite unitSqlite = new TableSqlite(sqliteDatabase, (byte) 12);
                unitSqlite.insertAll(response);
                unitSqlite.confirmUploadAll();
                break;
            }

            case "taxcategories": {
                TableSqlite taxcategoriesSqlite = new TableSqlite(sqliteDatabase, (byte) 6);
                taxcategoriesSqlite.insertAll(response);
                taxcategoriesSqlite.confirmUploadAll();
                break;
            }

            case "ticketlines": {
                TableSqlite ticketLineSqlite = new TableSqlite(sqliteDatabase, (byte) 9);
                ticketLineSqlite.insertAllRows(response);
                ticketLineSqlite.confirmUploadAll();
                break;
            }

            case "stockdiary": {
                StockDiarySqlite stockLineSqlite = new StockDiarySqlite(sqliteDatabase);
                stockLineSqlite.insertAll(response);
                stockLineSqlite.confirmUploadAll();
                break;
            }

            case "deposits": {
                TableSqlite depositSqlite = new TableSqlite(sqliteDatabase, (byte) 0);
                depositSqlite.insertAll(response);
                depositSqlite.confirmUploadAll();
                break;
            }

            case "partners": {
                TableSqlite partnerSqlite = new TableSqlite(sqliteDatabase, (byte) 1);
                partnerSqlite.insertAll(response);
                partnerSqlite.confirmUploadAll();
                break;
            }

            case "categories": {
                TableSqlite categorySqlite = new TableSqlite(sqliteDatabase, (byte) 2);
                categorySqlite.insertAll(response);
                categorySqlite.confirmUploadAll();
                break;
            }

            case "payments": {
                PaymentSqlite paymentSqlite = new PaymentSqlite(sqliteDatabase);
                paymentSqlite.insertAll(response);
                paymentSqlite.confirmUploadAll();
                break;
            }

            case "session": {
                SessionSqlite sessionSqlite = new SessionSqlite(sqliteDatabase);
                sessionSqlite.insertAll(response);
                sessionSqlite.confirmUploadAll();
                break;
            }

            case "ticket_seq":
                ticketSqlite.insertSequenceNumbers(response);
                break;

            // Unknown table names are ignored without an error, so a response key with no matching
            // case is dropped.
            default:
                break;
        }
    }

    /**
     * Method which updates or inserts the rows of the desired table and confirms them as uploaded
     *
     * @param table          name
     * @param response       rows received from the server
     * @param sqliteDatabase to save inside
     */
    @SneakyThrows
    public final void updateTable(String table, JSONArray response, SQLiteDatabase sqliteDatabase) {

        // Shared by the sequence-number case and the stock document rows case.
        TableSqlite stockDocumentSqlite = new TableSqlite(sqliteDatabase, (byte) 5);

        switch (table) {
            case "partners":

                TableSqlite partnerSqlite = new TableSqlite(sqliteDatabase, (byte) 1);
                // Each of these cases follows the same pattern: updateOrInsert the received rows,
                // then confirm only rows whose _id appears in the response. Example: a response
                // with _id "a" and "b" confirms those two rows and leaves every other row as it
                // was.
                partnerSqlite.updateOrInsert(response);

                partnerSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "taxcategories":
                TableSqlite taxcategoriesSqlite = new TableSqlite(sqliteDatabase, (byte) 6);
                taxcategoriesSqlite.updateOrInsert(response);

                taxcategoriesSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "taxes":
                TableSqlite taxesSqlite = new TableSqlite(sqliteDatabase, (byte) 8);
                taxesSqlite.updateOrInsert(response);

                taxesSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "stock_document_seq":
                // The stock document sequence is updated without any uploaded confirmation.
                stockDocumentSqlite.updateStockDocumentSequence(response);
                break;

            case "stockdocuments":
                stockDocumentSqlite.updateOrInsert(response);

                stockDocumentSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "categories":
                TableSqlite categorySqlite = new TableSqlite(sqliteDatabase, (byte) 2);
                categorySqlite.updateOrInsert(response);

                categorySqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "products":
                ProductSqlite stockIdSqlite = new ProductSqlite(sqliteDatabase);
                stockIdSqlite.updateOrInsert(response);

                stockIdSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "people":
                PersonSqlite personSqlite = new PersonSqlite(sqliteDatabase);
                personSqlite.updateOrInsert(response);

                personSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "roles":
                RoleSqlite roleSqlite = new RoleSqlite(sqliteDatabase);
                roleSqlite.updateOrInsert(response);

                roleSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "ingredients":
                // Old ingredients of a product are removed only once, before its first new row
                HashSet<String> clearedProducts = new HashSet<>();
                for (int i = 0; i < response.length(); i++) {
                    IngredientsModel ingredientsModel = IngredientsModel.fromJson(response.get(i).toString());

                    String product = ingredientsModel.getProduct();

                    // HashSet.add returns true only the first time a product is seen. Example:
                    // rows (P1,A), (P1,B), (P2,C) delete P1's rows before A, keep A when B is
                    // inserted, and delete P2's rows before C. A null product deletes nothing.
                    if (product != null && clearedProducts.add(product)) {
                        String[] paramsToDelete = new String[]{product};
                        sqliteDatabase.delete("ingredients", "product=?", paramsToDelete);
                    }
                    // Save product
                    ContentValues productValues = new ContentValues();
                    productValues.put("product", ingredientsModel.getProduct());
                    productValues.put("ingredient", ingredientsModel.getIngredient());
                    productValues.put("amount", Double.valueOf(ingredientsModel.getAmount()));

                    // No uploaded value is set here. The second pass below sets uploaded = 1 for
                    // each received product and ingredient pair.
                    sqliteDatabase.insertOrThrow("ingredients", null, productValues);
                }

                // Mark the received rows as uploaded
                for (int i = 0; i < response.length(); i++) {

                    // getString throws when product or ingredient is missing, which ends the whole
                    // update through @SneakyThrows.
                    JSONObject jsonObject = response.getJSONObject(i);
                    String product = jsonObject.getString("product");
                    String ingredient = jsonObject.getString("ingredient");

                    if (product != null && ingredient != null) {
                        String[] whereArgs = new String[]{product, ingredient};
                        ContentValues values = new ContentValues();
                        values.put("uploaded", 1);
                        // A pair that appears twice in the response is just marked twice. Rows of
                        // other products are never touched by this pass.
                        sqliteDatabase.update("ingredients", values, "product = ? AND ingredient = ?", whereArgs);
                    }
                }

                break;

            case "taxlist":
                TableSqlite taxListSqlite = new TableSqlite(sqliteDatabase, (byte) 13);
                taxListSqlite.updateOrInsert(response);

                taxListSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                break;

            case "resources":
                ResourceSqlite resourceSqlite = new ResourceSqlite(sqliteDatabase);

                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = (JSONObject) response.get(i);

                    String name = jsonObject.getString("name");
                    int type = jsonObject.getInt("type");
                    String content = jsonObject.getString("content").trim();

                    resourceSqlite.insertOrUpdate(name, type, content);

                    if (name.equals("password")) {
                        storeKeystorePassword(content);
                    }
                }

                // Resources are confirmed by name instead of _id, using the names gathered from
                // the response.
                resourceSqlite.confirmUploaded(
                    "name = ?",
                    ContextHelper.collectKeyValues(response, "name"));
                break;

            case "units":
                TableSqlite unitSqlite = new TableSqlite(sqliteDatabase, (byte) 12);
                unitSqlite.updateOrInsert(response);

                unitSqlite.confirmUploaded(
                    "_id = ?",
                    ContextHelper.collectKeyValues(response, "_id"));
                // There is no default case, so table names not listed here are ignored, including
                // several that restoreTable accepts.
                break;
        }
    }

    /**
     * Decrypt the keystore password received from the server and store it in the preferences.
     */
    @SneakyThrows
    public final void storeKeystorePassword(String encryptedPassword) {
        UserPreferences preferences = new UserPreferences(context);
        // Decrypts the received value with UiUtils.decryptValue and stores the result. A
        // decryption failure is rethrown through @SneakyThrows.
        preferences.setKeystorePassword(UiUtils.decryptValue(encryptedPassword));
    }

    /**
     * Method that download public key from server
     */
    public void downloadPublicKey() {
        DevicePreferences userPreferences = new UserPreferences(context);
        // Refused with the device-not-valid message for an inactive device, as in
        // downloadClientCertificate.
        if (!userPreferences.isDeviceActive()) {
            UiUtils.showMessage(context, context.getString(R.string.device_not_valid_error), false);
            return;
        }
        AsyncHttpClient client = getHttpClient();

        RequestParams params = new RequestParams();
        params.put("client", String.valueOf(userPreferences.getCustomer()));
        // Unlike the certificate request, the serial is sent as well. String.valueOf turns a null
        // serial into the text "null".
        String serialNumber = String.valueOf(userPreferences.getDeviceSerialNumber());
        params.put("serial", serialNumber);
        String url = context.getString(R.string.APP_SERVICE_SERVER) + "getPublicKey.php";

        client.get(url, params, new PublicKeyDownloadHandler(this));
    }

    /**
     * Method which requests the given server command, optionally for one id,
     * and hands the response to the database update handler
     *
     */
    public void updateDatabase(String cmd, String updateTable) {
        UserPreferences userPreferences = new UserPreferences(context);
        // Inactive devices get the device-not-valid message and no request is made.
        if (!userPreferences.isDeviceActive()) {
            UiUtils.showMessage(context, context.getString(R.string.device_not_valid_error), false);
            return;
        }

        AsyncHttpClient client = getHttpClient();

        String getDeviceSerialNumber = userPreferences.getDeviceSerialNumber();
        String addSerialUrl = "?serial=" + getDeviceSerialNumber;
        String targetURI = context.getString(R.string.APP_SERVICE_SERVER) + cmd + addSerialUrl;

        // Without updateTable, no id parameter is added. Example: cmd "x.php", serial S and id "7"
        // start from base + "x.php?serial=S", and StringUtils2.appendParam adds "&id=" with "7".
        if (updateTable != null) {
            targetURI = StringUtils2.appendParam(targetURI, "&id=", updateTable);
        }

        // UpdateDatabaseHandler receives this service and the preferences to process the GET
        // response.
        UpdateDatabaseHandler databaseCleanup = new UpdateDatabaseHandler(this, userPreferences);
        client.get(targetURI, databaseCleanup);
    }

    /**
     * Method that handles post data to server
     */
    public void sendDataToServer() {
        UserPreferences userPreferences = new UserPreferences(context);
        // When syncing is disabled, the demo-active message is shown and nothing is collected or
        // sent.
        if (!userPreferences.shouldSyncToServer()) {
            UiUtils.showMessage(context, context.getString(R.string.demo_is_active), false);
            return;
        }
        AsyncHttpClient client = getHttpClient();

        // The full replace upload gets a 120000 ms, or two-minute, timeout on this client.
        client.setTimeout(120000);

        JsonObject jsonObject;
        try {
            // A failure while reading the database stops the upload before any request, with a
            // message to the user.
            jsonObject = collectAllJsonData();
        } catch (Exception e) {
            Logger4.logMessage("takuin.HTTPService", "collectJsonData", e.getMessage(), Log.ERROR, context);
            UiUtils.showMessage(context, context.getString(R.string.data_collect_error), false);
            return;
        }

        ReplaceDeviceDataRequest responseModels = new ReplaceDeviceDataRequest(context, "replaceDeviceData.php");
        // Maps each table name to the key values of the rows being sent, built with
        // collectColumns. Nineteen tables are listed. Deposits, fiskalization_changes, tips, roles
        // and ticket_seq are sent but have no entry here.
        HashMap ids = new HashMap<>();
        ids.put("categories", collectColumns(jsonObject, "categories", "_id"));
        // Ingredients are keyed by the product and ingredient pair, receipts_log by "zk" and
        // resources by "name". Every other listed table uses "_id".
        ids.put("ingredients", collectColumns(jsonObject, "ingredients", "product", "ingredient"));
        ids.put("partners", collectColumns(jsonObject, "partners", "_id"));
        ids.put("people", collectColumns(jsonObject, "people", "_id"));
        ids.put("products", collectColumns(jsonObject, "products", "_id"));
        ids.put("receipts", collectColumns(jsonObject, "receipts", "_id"));
        ids.put("receipts_log", collectColumns(jsonObject, "receipts_log", "zk"));
        ids.put("resources", collectColumns(jsonObject, "resources", "name"));
        ids.put("tickets", collectColumns(jsonObject, "tickets", "_id"));
        ids.put("ticketlines", collectColumns(jsonObject, "ticketlines", "_id"));
        ids.put("taxlines", collectColumns(jsonObject, "taxlines", "_id"));
        ids.put("payments", collectColumns(jsonObject, "payments", "_id"));
        ids.put("session", collectColumns(jsonObject, "session", "_id"));
        ids.put("stockdocuments", collectColumns(jsonObject, "stockdocuments", "_id"));
        ids.put("stockdiary", collectColumns(jsonObject, "stockdiary", "_id"));
        ids.put("taxcategories", collectColumns(jsonObject, "taxcategories", "_id"));
        ids.put("taxes", collectColumns(jsonObject, "taxes", "_id"));
        ids.put("taxlist", collectColumns(jsonObject, "taxlist", "_id"));
        ids.put("units", collectColumns(jsonObject, "units", "_id"));
        responseModels.pendingUploads = ids;
        AbstractHttpEntity stringEntity2;
        try {
            // Compression failure falls back to plain UTF-8 JSON after a message, as in the other
            // upload paths.
            stringEntity2 = getCompressedEntity(jsonObject, null);
        } catch (IOException e) {
            UiUtils.showMessage(context, context.getString(R.string.data_compression_error), false);
            Log.e("HTTPService", "sendDataToServer", e);
            stringEntity2 = new StringEntity(jsonObject.toString(), "UTF-8");
        }

        String getDeviceSerialNumber = userPreferences.getDeviceSerialNumber();
        String addSerialUrl = "?serial=" + getDeviceSerialNumber;
        String targetURI = context.getString(R.string.APP_SERVICE_SERVER) + "replaceDeviceData.php" + addSerialUrl;
        Log.i("http", targetURI);
        // DeviceDataUploadHandler receives the request object holding pendingUploads to deal with
        // the response.
        DeviceDataUploadHandler deviceDataUploadHandler = new DeviceDataUploadHandler(this, responseModels);
        client.post(context, targetURI, stringEntity2, "application/json", deviceDataUploadHandler);
    }

    /**
     * Posts the given data to the given server script and handles the response for the given data type
     *
     * @param url        server side script
     * @param jsonObject data to post, may be null
     * @param dataType   type of the requested data
     */
    public void getDeviceDataById(String url, JsonObject jsonObject, int dataType) {
        UserPreferences userPreferences = new UserPreferences(context);
        // For a demo or an inactive device, this returns silently with no message, unlike the
        // other device-checked requests.
        if (userPreferences.isDemoActive() || !userPreferences.isDeviceActive()) {
            return;
        }

        AsyncHttpClient client = getHttpClient();
        // The response handler keeps the script name and the requested data type.
        DeviceDataResponseHandler deviceDataResponse = new DeviceDataResponseHandler(context, url, dataType);

        AbstractHttpEntity stringEntity = null;
        // A null jsonObject leaves the entity null, so the POST carries no body and only the
        // serial in its URL.
        if (jsonObject != null) {
            try {
                // Uses the overload that compresses a JSON string instead of a JsonObject.
                stringEntity = HttpClientHelper.getCompressedEntity(jsonObject.toString(), null);
            } catch (IOException e) {
                UiUtils.showMessage(context, context.getString(R.string.data_compression_error), false);
                Log.e("getDeviceDataById", "Error creating an entity", e);
                stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            }
        }
        String getDeviceSerialNumber = userPreferences.getDeviceSerialNumber();
        String addSerialUrl = "?serial=" + getDeviceSerialNumber;
        String actionUrl = context.getString(R.string.APP_SERVICE_SERVER) + url + addSerialUrl;
        // DeviceDataByIdHandler wraps the data-type handler together with this service and the
        // script name.
        DeviceDataByIdHandler databaseCleanup = new DeviceDataByIdHandler(this, deviceDataResponse, url);
        client.post(context, actionUrl, stringEntity, "application/json", databaseCleanup);
    }

    /**
     * Method that restore database from json object
     *
     * @param jsonObject json object to restore
     */
    public void restoreDatabase(JSONObject jsonObject) {
        boolean success = false;
        try (TakuinDatabaseHandler takuinDatabaseHandler = new TakuinDatabaseHandler(context)) {
            // Foreign key checks are turned off before the transaction, so rows that refer to
            // other tables can be inserted in whatever order the restore uses.
            takuinDatabaseHandler.setForeignKeyCheck(false);
            SqliteUnitOfWork transaction = new SqliteUnitOfWork(takuinDatabaseHandler);
            // RestoreDatabaseTransaction in mode 1 receives this service, the unit of work and the
            // server JSON.
            transaction.startTransaction(new RestoreDatabaseTransaction(this, transaction, jsonObject, (byte) 1));
            // The outcome is whatever commit reports. Any exception from opening the database,
            // running the transaction or committing counts as failure.
            success = transaction.commit();
        } catch (Exception e) {
            Logger4.logMessage("takuin.HTTPService", "restoreDatabase", e.getMessage(), Log.ERROR, context);
            success = false;
        }

        if (!success) {
            UiUtils.showMessage(context, context.getString(R.string.data_save_error), false);
        } else {
            // Upload the open session
            try (SQLiteOpenHelper sqLiteOpenHelper = new TakuinDatabaseHandler(context)) {
                SessionSqlite sessionSqlite = new SessionSqlite(sqLiteOpenHelper.getWritableDatabase());
                SessionModel session = sessionSqlite.getOpenSession();
                if (session != null) {
                    String[] values = new String[]{session.getId()};
                    TakuinUploadListener uploadListener = new TakuinUploadListener("session", "_id = ?", values);
                    // A new service with the same callback does the upload. postDataToServer sends
                    // nothing and returns false while a demo is active or the device is inactive.
                    new HTTPService(context, callback).postDataToServer(
                            null,
                            "uploadSession.php",
                            sessionSqlite.getJsonObject(values),
                            uploadListener);
                }
            } catch (Exception e) {
                Logger4.logMessage("takuin.HTTPService", "restoreDatabase.uploadSession", e.getMessage(), Log.ERROR, context);
            }

            // Apply the fiscalization settings from the restored resources
            UserPreferences userPreferences = new UserPreferences(context);
            try (SQLiteOpenHelper sqLiteOpenHelper = new TakuinDatabaseHandler(context)) {
                SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
                // Settings are taken from the resource named "fiskalization". If it does not
                // exist, the preferences are left unchanged.
                ResourceModel fiscalizationResource = new ResourceSqlite(sqLiteDatabase).get("fiskalization");
                if (fiscalizationResource != null) {
                    applySettingsJson(userPreferences, new JSONObject(fiscalizationResource.getContent()));
                }
            } catch (JSONException e) {
                Logger4.logMessage("HTTPService", "Restauriranje fiskalizacije", e.getMessage(),
                        Log.ERROR, context);
            }
            UiUtils.showMessage(context, context.getString(R.string.data_save_successfully), false);

            // The client certificate request comes last, and it checks again that the device is
            // active.
            downloadClientCertificate();
        }
    }

    /**
     * Method that update database from json object
     *
     * @param userPreferences user preferences
     * @param jsonObject      jsonObject to process
     * @return information about operation status of updating database
     */
    public final boolean updateDatabaseFromJson(UserPreferences userPreferences, JSONObject jsonObject) {
        boolean success = false;
        // A local copy of the context field, holding the same value.
        final Context context = this.context;
        try (TakuinDatabaseHandler takuinDatabaseHandler = new TakuinDatabaseHandler(context)) {
            takuinDatabaseHandler.setForeignKeyCheck(false);
            SqliteUnitOfWork transaction = new SqliteUnitOfWork(takuinDatabaseHandler);
            // A one-element array lets DatabaseUpdateTransaction hand back a notice. It is shown
            // only when the commit succeeded, while a failed commit shows the save-error message
            // instead.
            final String[] notice = new String[]{null};
            transaction.startTransaction(new DatabaseUpdateTransaction(this, transaction, jsonObject, userPreferences, notice, (byte) 0));
            success = transaction.commit();

            if (!success) {
                UiUtils.showMessage(context, context.getString(R.string.data_save_error), false);
            } else if (notice[0] != null) {
                UiUtils.showMessage(context, notice[0], false);
            }
        } catch (Exception e) {
            // An exception is logged and returned as false without any message to the user.
            Logger4.logMessage("takuin.HTTPService", "updateDatabase", e.getMessage(), Log.ERROR, context);
            success = false;
        }

        return success;
    }

    /**
     * Method which uploads a session with its receipts, tickets, payments and related data
     *
     */
    public void sendSessionData(String sessionId) {
        UserPreferences userPreferences = new UserPreferences(context);
        // Returns silently when syncing is disabled, with no request and no handler.
        if (!userPreferences.shouldSyncToServer()) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        try (SQLiteOpenHelper sqLiteOpenHelper = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();

            // Nothing is collected while user "2" exists
            PersonSqlite personSqlite = new PersonSqlite(sqLiteDatabase);
            // While user "2" exists, nothing is collected, the object stays empty and nothing is
            // posted.
            if (!personSqlite.doesUserExist("2")) {
                // Collect session items
                SessionSqlite sessionSqlite = new SessionSqlite(sqLiteDatabase);
                SessionModel sessionModel = sessionSqlite.get(sessionId);
                JsonArray sessionData = new JsonArray();
                // The single session is sent as a one-element array under "session", matching the
                // array shape of the other keys.
                sessionData.add(sessionModel.asJson());
                jsonObject.add("session", sessionData);

                TableSqlite receiptSqlite = new TableSqlite(sqLiteDatabase, (byte) 4);
                jsonObject.add("receipts", receiptSqlite.getJsonForSession(sessionId));

                TableSqlite ticketSqlite = new TableSqlite(sqLiteDatabase, (byte) 10);
                jsonObject.add("tickets", ticketSqlite.getJsonForSession(sessionId));

                PaymentSqlite paymentSqlite = new PaymentSqlite(sqLiteDatabase);
                jsonObject.add("payments", paymentSqlite.getJsonForSession(sessionId));

                TableSqlite ticketLineSqlite = new TableSqlite(sqLiteDatabase, (byte) 9);
                jsonObject.add("ticketlines", ticketLineSqlite.getJsonForSession(sessionId));

                TableSqlite taxSqlite = new TableSqlite(sqLiteDatabase, (byte) 7);
                jsonObject.add("taxlines", taxSqlite.getJsonForSession(sessionId));

                TableSqlite partnerSqlite = new TableSqlite(sqLiteDatabase, (byte) 1);
                jsonObject.add("partners", partnerSqlite.getJsonForSession(sessionId));

                ProductSqlite stockIdSqlite = new ProductSqlite(sqLiteDatabase);
                jsonObject.add("products", stockIdSqlite.getJsonForSession(sessionId));
            }
        } catch (Exception e) {
            // Any exception stops collection at that point. Keys added before it are still posted
            // below, so the server can receive a partial session.
            Logger4.logMessage("takuin.HTTPService", "collectSessionJson", e.getMessage(), Log.ERROR, context);
        }

        // The response handler keeps the collected JSON. It is created even when nothing ends up
        // being sent.
        SessionUploadResponseHandler responseCallback = new SessionUploadResponseHandler(context, jsonObject);
        if (!jsonObject.entrySet().isEmpty()) {
            AsyncHttpClient client = getHttpClient();

            AbstractHttpEntity stringEntity;
            try {
                stringEntity = HttpClientHelper.getCompressedEntity(jsonObject, null);
            } catch (IOException e) {
                UiUtils.showMessage(context, context.getString(R.string.data_compression_error), false);
                Log.e("HTTPService", "postSyncData", e);
                stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            }

            String getDeviceSerialNumber = userPreferences.getDeviceSerialNumber();
            String addSerialUrl = "?serial=" + getDeviceSerialNumber;
            // Session data goes to the same syncDevice.php script that the batched sync uses.
            String completeUrl = context.getString(R.string.APP_SERVICE_SERVER) + "syncDevice.php" + addSerialUrl;
            Log.i("http", completeUrl);
            // Deliver the result on the main thread
            SessionUploadHandler sessionUploadHandler = new SessionUploadHandler(this, Looper.getMainLooper(), responseCallback);
            client.post(context, completeUrl, stringEntity, "application/json", sessionUploadHandler);
        }
    }

    /**
     * Method that handles a register device event
     *
     * @param activity current activity
     */
    @Override
    public void registerDevice(final Activity activity) {
        final UserPreferences preferences = new UserPreferences(activity);
        final Dialog dialog = new Dialog(activity);
        // The dialog is not cancelable, so the back key and outside touches do not close it. Only
        // the button listeners can.
        dialog.setContentView(R.layout.register_device_dialog);
        dialog.setTitle(activity.getString(R.string.register_device));
        dialog.setCancelable(false);

        Button btnRegister = dialog.findViewById(R.id.btnRegister);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView editTextDeviceName = dialog.findViewById(R.id.editTextDeviceName);
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        // startsWith is case-sensitive. Example: manufacturer "maker" and model "maker tab" give
        // "Maker Tab". Model "X1" gives "Maker X1". Manufacturer "Maker" with model "maker tab"
        // does not match and gives "Maker maker tab".
        if (deviceModel.startsWith(deviceManufacturer)) {
            editTextDeviceName.setText(WordUtils.capitalize(deviceModel));
        } else {
            editTextDeviceName.setText(WordUtils.capitalize(deviceManufacturer) + " " + deviceModel);
        }
        // Item and click listeners on the name field use mode bytes 0 and 4.
        editTextDeviceName.setOnItemClickListener(new ItemClickListener(editTextDeviceName, (byte) 0));
        editTextDeviceName.setOnClickListener(new AppClickHandler(editTextDeviceName, (byte) 4));
        final EditText editTextLicense = dialog.findViewById(R.id.editTextLicense);

        // The register listener gets this service, the license and name fields, the activity, the
        // preferences and the dialog to close.
        btnRegister.setOnClickListener(new RegisterClickListener(this, editTextLicense, activity, editTextDeviceName, preferences, dialog, (byte) 0));

        btnCancel.setOnClickListener(new CancelClickListener(dialog, (byte) 1));

        dialog.show();
        // On top, the choice of a name from the databases that the server holds.
        showRegisterDialog(activity, editTextDeviceName);
    }

    /**
     * Function that save a settings received from the server to the user preferences
     *
     * @param obj jsonObject of settings
     *            <p>
     *            The following fields are expected:
     *            {
     *            "calculate_vat": true or false,
     *            "office_name" : string
     *            "office_number" : string
     *            "cash_minimum" : decimal in float
     *            "separator" : string
     *            }
     */
    @SneakyThrows
    public static void applySettingsJson(UserPreferences userPreferences, JSONObject obj) {
        // Every key is required. A missing key makes getBoolean, getString or getDouble throw
        // JSONException, which @SneakyThrows passes on, so the settings after it are not applied.
        userPreferences.setCalculateVAT(obj.getBoolean("calculate_vat"));
        userPreferences.setOfficeName(obj.getString("office_name"));
        // The "office_number" value is stored as the device number.
        userPreferences.setDeviceNumber(obj.getString("office_number"));
        // The double is narrowed to float, so more than about seven significant digits are lost.
        userPreferences.setCashMinimum((float) obj.getDouble("cash_minimum"));
        // Only the first character is kept, so "," becomes ','. An empty string throws
        // StringIndexOutOfBoundsException.
        userPreferences.setInvoiceSeparator(obj.getString("separator").charAt(0));
    }

    /**
     * Method that restore data from server and process result
     *
     * @param url                server side function url
     * @param listener           data listener which will process received data
     * @param successCallback    success runnable to execute after positive response
     * @param errorCallback      error runnable to execute after negative response
     * @param restoreDialogProgr progress dialog
     */
    @Override
    public void restoreDataFromServer(String url, final ReceivedDataListener listener, final Runnable successCallback, final Runnable errorCallback, final ProgressDialog restoreDialogProgr) {

        DevicePreferences userPreferences = new UserPreferences(context);
        // Inactive devices get the device-not-valid message, and no handler or callback runs.
        if (!userPreferences.isDeviceActive()) {
            UiUtils.showMessage(context, context.getString(R.string.device_not_valid_error), false);
            return;
        }

        AsyncHttpClient client = getHttpClient();

        String getDeviceSerialNumber = userPreferences.getDeviceSerialNumber();
        String addSerialUrl = "?serial=" + getDeviceSerialNumber;
        // The current calendar year is sent as the "year" parameter, so the request is scoped to
        // the year on the device clock.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        String zkUrl = "year=" + year;

        StringBuilder fullPath = new StringBuilder()
                .append(context.getString(R.string.APP_SERVICE_SERVER))
                .append(url)
                .append(addSerialUrl);

        // Example: script "downloadDeviceData.php", serial S and year Y give base +
        // "downloadDeviceData.php?serial=S", joined by StringUtils2.joinParams with "&" and
        // "year=Y".
        String targetURI = StringUtils2.joinParams(fullPath, "&", zkUrl);
        Log.d("HTTP", "Connecting ".concat(targetURI));

        // ReceiveHandler receives this service, the progress dialog, the error runnable, the data
        // listener and the success runnable.
        ReceiveHandler databaseCleanup = new ReceiveHandler(this, restoreDialogProgr, errorCallback, listener, successCallback);

        client.get(targetURI, databaseCleanup);
    }

    /**
     * Collect all JSON objects from local database into one JSON object
     *
     * @return complete database structured in JSON
     */
    @SneakyThrows
    public final JsonObject collectAllJsonData() {
        JsonObject jsonObject = new JsonObject();
        // Opened as readable and closed when the block ends. Any exception is passed on unchanged
        // through @SneakyThrows to callers such as sendDataToServer.
        try (SQLiteOpenHelper sqLiteOpenHelper = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();

            TableSqlite categorySqlite = new TableSqlite(sqLiteDatabase, (byte) 2);
            // Keys are added in a fixed order. The same names are used by sendDataToServer to
            // build its pendingUploads map.
            jsonObject.add("categories", categorySqlite.getJsonObject());

            TableSqlite depositSqlite = new TableSqlite(sqLiteDatabase, (byte) 0);
            jsonObject.add("deposits", depositSqlite.getAllDepositsJson());

            FiscalizationChangesSqlite fiscalizationChangesSqlite = new FiscalizationChangesSqlite(sqLiteDatabase, (byte) 1);
            jsonObject.add("fiskalization_changes", fiscalizationChangesSqlite.getAllChangesJson());

            IngredientSqlite ingredientsModel = new IngredientSqlite(sqLiteDatabase);
            jsonObject.add("ingredients", ingredientsModel.getAllIngredients());

            TableSqlite partnerSqlite = new TableSqlite(sqLiteDatabase, (byte) 1);
            jsonObject.add("partners", partnerSqlite.getJsonObject());

            PaymentSqlite paymentSqlite = new PaymentSqlite(sqLiteDatabase);
            jsonObject.add("payments", paymentSqlite.getJsonObject());

            PersonSqlite personSqlite = new PersonSqlite(sqLiteDatabase);
            jsonObject.add("people", personSqlite.getNonAdminUsersJsonArray());

            ProductSqlite stockIdSqlite = new ProductSqlite(sqLiteDatabase);
            jsonObject.add("products", stockIdSqlite.getJsonObject());

            TableSqlite receiptSqlite = new TableSqlite(sqLiteDatabase, (byte) 4);
            jsonObject.add("receipts", receiptSqlite.getJsonObject());

            TableSqlite tipSqlite = new TableSqlite(sqLiteDatabase, (byte) 11);
            jsonObject.add("tips", tipSqlite.getJsonObject());

            TableSqlite receiptLogSqlite = new TableSqlite(sqLiteDatabase, (byte) 3);
            jsonObject.add("receipts_log", receiptLogSqlite.getJsonObject());

            ResourceSqlite resourceSqlite = new ResourceSqlite(sqLiteDatabase);
            jsonObject.add("resources", resourceSqlite.getJsonObject());

            RoleSqlite roleSqlite = new RoleSqlite(sqLiteDatabase);
            jsonObject.add("roles", roleSqlite.getNonAdminJsonArray());

            SessionSqlite sessionSqlite = new SessionSqlite(sqLiteDatabase);
            // clearOrphans runs before the session rows are read, so whatever it clears is not
            // exported.
            sessionSqlite.clearOrphans();
            jsonObject.add("session", sessionSqlite.getJsonObject());

            StockDiarySqlite stockLineSqlite = new StockDiarySqlite(sqLiteDatabase);
            jsonObject.add("stockdiary", stockLineSqlite.loadAll());

            TableSqlite stockDocumentSqlite = new TableSqlite(sqLiteDatabase, (byte) 5);
            jsonObject.add("stockdocuments", stockDocumentSqlite.getAllStockDocuments());

            TableSqlite taxCategorySqlite = new TableSqlite(sqLiteDatabase, (byte) 6);
            jsonObject.add("taxcategories", taxCategorySqlite.getJsonObject());

            TableSqlite taxSqlite = new TableSqlite(sqLiteDatabase, (byte) 8);
            jsonObject.add("taxes", taxSqlite.getJsonObject());

            TableSqlite taxLineSqlite = new TableSqlite(sqLiteDatabase, (byte) 7);
            jsonObject.add("taxlines", taxLineSqlite.getAllJson());

            TableSqlite taxListSqlite = new TableSqlite(sqLiteDatabase, (byte) 13);
            jsonObject.add("taxlist", taxListSqlite.getAllJson());

            // The same store type feeds both ticket_seq and tickets, through two different
            // getters.
            TableSqlite ticketSeqSqlite = new TableSqlite(sqLiteDatabase, (byte) 10);
            jsonObject.add("ticket_seq", ticketSeqSqlite.getTicketSeqJson());

            TableSqlite ticketLineSqlite = new TableSqlite(sqLiteDatabase, (byte) 9);
            jsonObject.add("ticketlines", ticketLineSqlite.getAllJson());

            TableSqlite ticketSqlite = new TableSqlite(sqLiteDatabase, (byte) 10);
            jsonObject.add("tickets", ticketSqlite.getJsonObject());

            TableSqlite unitSqlite = new TableSqlite(sqLiteDatabase, (byte) 12);
            jsonObject.add("units", unitSqlite.getJsonObject());
        }

        // The result holds 24 table keys, one per store read above, each holding whatever its
        // getter returned.
        return jsonObject;
    }

}
