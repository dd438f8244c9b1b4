/*
 * Handles push messages from the server and turns them into local changes and notifications.
 * parseMessage rejects messages for another device serial, then dispatches on the numeric type.
 * Depending on the type it updates preferences, deletes products or people from the local
 * database, or posts runnables to the main thread for syncs and downloads. Any type without its
 * own case, such as units, taxes and tax categories, has its "content" id wrapped into a Gson
 * payload, raises a notification that opens the matching edit screen, and posts a
 * DeviceDataFetchTask. lastNotificationId is shared between notifyDeviceMessage's request codes
 * and its notification ids. onNewToken forwards refreshed push tokens to HTTPService.
 */
package com.garbevo.takuin.app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TaxCategoryEditActivity;
import com.garbevo.takuin.app.activities.TaxEditActivity;
import com.garbevo.takuin.app.activities.UnitEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.interfaces.IServerMessageParser;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.DataFetchRunnable;
import unnamed.DeviceDataFetchTask;
import unnamed.Creator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import androidx.core.app.NotificationCompat;
import unnamed.NotificationHelper;
import unnamed.ProductSqlite;
import unnamed.ScriptSpoolThread;
import unnamed.ServerRequestRunnable;
import unnamed.UiUtils;
import unnamed.VatCheckTask;
import unnamed.WorkspaceHolder;

public class ServerMessageParser implements IServerMessageParser {

    /**
     * Codes read from data.type; the values are not contiguous, and 2, 3 and 4 have no case in the
     * first switch, so they reach its default branch.
     */
    public static final int MESSAGE_TYPE_DEACTIVATE_DEVICE = 1;
    public static final int MESSAGE_TYPE_TAXES = 3;
    public static final int MESSAGE_TYPE_UNITS = 2;
    public static final int MESSAGE_TYPE_PRODUCT_DELETE = 13;
    public static final int MESSAGE_TYPE_TAX_CATEGORIES = 4;

    /**
     * Codes whose handling is either posted to the main thread or done directly against the
     * database.
     */
    public static final int MESSAGE_TYPE_START_SYNC = 17;
    public static final int MESSAGE_TYPE_DOWNLOAD_KEY = 19;
    public static final int MESSAGE_TYPE_DOWNLOAD_DATA = 20;
    public static final int MESSAGE_TYPE_UPDATE_DATA = 21;
    public static final int MESSAGE_TYPE_DOWNLOAD_CERTIFICATE = 22;
    public static final int MESSAGE_TYPE_DELETE_PEOPLE = 23;

    //region Fields
    public final Context context;
    /**
     * Starts at 0 and becomes 2, 3 or 4 after a units, taxes or tax-categories notification; it is
     * the id passed to notify and cancel.
     */
    public byte lastNotificationId = 0;
    //endregion

    /**
     * Constructor method.
     *
     * @param context Parent context.
     */
    public ServerMessageParser(Context context) {
        this.context = context;
    }

    /**
     * Sends a task to run on main thread.
     *
     * @param runnable Task.
     */
    public static void runOnMainThread(Runnable runnable) {
        // Posting to a Handler on the main looper runs the task on the UI thread whatever thread
        // parseMessage was called from.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    //region Overrides
    @Override
    public void onNewToken(String newToken) {
        HTTPService httpService = new HTTPService(context);
        httpService.refreshToken(context, newToken);
    }

    @Override
    public void parseMessage(JSONObject message) throws Exception {
        UserPreferences settings = new UserPreferences(this.context);
        // Filled only by the default branch, so it holds at most one id per message.
        ArrayList<String> affectedIds = new ArrayList<>();

        // Missing "data", "device" or "type" keys make the org.json getters throw, and the
        // exception leaves parseMessage before any change is made.
        JSONObject data = (JSONObject) message.get("data");

        String deviceNumber = data.getString("device");
        int messageType = data.getInt("type");

        // The serial check comes before any dispatch, so a mismatched message changes nothing.
        if (!deviceNumber.equals(settings.getDeviceSerialNumber())) {
            // This device should not receive this message.
            throw new Exception(context.getString(R.string.invalid_device_number));
        }

        switch (messageType) {
            case MESSAGE_TYPE_DEACTIVATE_DEVICE: {
                // A content of 1 activates the device; any other integer deactivates it.
                boolean isActive = (data.getInt("content") == 1);
                settings.setIsDeviceActive(isActive);

                // Signature data is cleared for both activation and deactivation.
                WorkspaceHolder.getScriptInstance().setSignatureData(null);

                // The Boolean passed here is cast back in notifyDeviceMessage's first case.
                notifyDeviceMessage(messageType, isActive, null);
                break;
            }
            case MESSAGE_TYPE_START_SYNC: {
                // The byte argument selects the request: 0 for start sync, 1 for key download, 2
                // for certificate download.
                runOnMainThread(new ServerRequestRunnable(this, (byte) 0));
                break;
            }
            case MESSAGE_TYPE_DOWNLOAD_KEY: {
                runOnMainThread(new ServerRequestRunnable(this, (byte) 1));
                break;
            }
            case MESSAGE_TYPE_DOWNLOAD_DATA: {
                runOnMainThread(new DataFetchRunnable(this, settings, (byte) 0));
                break;
            }
            case MESSAGE_TYPE_UPDATE_DATA: {
                // For this type "content" carries the signature, and the script sits in the nested
                // "message" object; an empty script is skipped without a notice.
                String signature = data.getString("content");
                String script = ((JSONObject) data.get("message")).getString("script");

                if (!script.isEmpty()) {
                    VatCheckTask vatCheckTask = new VatCheckTask(this, script, signature, (byte) 6);
                    runOnMainThread(vatCheckTask);
                }
                break;
            }
            case MESSAGE_TYPE_DOWNLOAD_CERTIFICATE: {
                runOnMainThread(new ServerRequestRunnable(this, (byte) 2));
                break;
            }
            case MESSAGE_TYPE_PRODUCT_DELETE: {
                String productId = data.getString("content");
                // The writable database is closed when the block ends; the toast appears only when
                // a row was actually deleted.
                try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this.context)) {
                    ProductSqlite productSqlite = new ProductSqlite(db.getWritableDatabase());

                    if (productSqlite.delete(productId)) {
                        UiUtils.showMessage(context, context.getString(R.string.product_deleted), true);
                    }
                }
                break;
            }
            case MESSAGE_TYPE_DELETE_PEOPLE: {
                String peopleId = data.getString("content");
                try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this.context)) {
                    PersonSqlite personSqlite = new PersonSqlite(db.getWritableDatabase());

                    if (personSqlite.delete(peopleId)) {
                        // The script instance's paint field holds the current person. If that
                        // person was the one deleted, the session is logged off.
                        PersonModel person = (PersonModel) WorkspaceHolder.getScriptInstance().paint;
                        if (person.getId().equals(peopleId)) {
                            WorkspaceHolder.getScriptInstance().logOff();

                            Intent mainIntent = new Intent(context, SalesActivity.class);
                            // NEW_TASK is required to start an activity from a non-Activity
                            // context, and CLEAR_TASK drops the old back stack so SalesActivity
                            // starts fresh.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(mainIntent);
                        }

                        UiUtils.showMessage(context, context.getString(R.string.user_deleted), false);
                    }
                }
                break;
            }
            // Units, taxes, tax categories and unknown codes land here and collect their content
            // id for the payload below.
            default: {
                affectedIds.add(data.getString("content"));
                break;
            }
        }

        // Example: type 2 with content "abc" gives affectedIds ["abc"], then the payload
        // {"units":[{"_id":"abc"}]} and a units notification.
        if (!affectedIds.isEmpty()) {
            JsonArray affectedArray = new JsonArray();
            for (int i = 0; i < affectedIds.size(); i++) {
                JsonObject affectedObj = new JsonObject();
                affectedObj.addProperty("_id", affectedIds.get(i));

                affectedArray.add(affectedObj);
            }

            JsonObject assortmentData = new JsonObject();
            // Unknown codes match no case, so they get no notification, and assortmentData stays
            // an empty object.
            switch (messageType) {
                case (MESSAGE_TYPE_UNITS):
                    assortmentData.add("units", affectedArray);
                    notifyDeviceMessage(messageType, this.context.getString(R.string.title_units), affectedIds);
                    break;
                case (MESSAGE_TYPE_TAXES):
                    assortmentData.add("taxes", affectedArray);
                    notifyDeviceMessage(messageType, this.context.getString(R.string.title_tax_browse), affectedIds);
                    break;
                case (MESSAGE_TYPE_TAX_CATEGORIES):
                    assortmentData.add("taxcategories", affectedArray);
                    notifyDeviceMessage(messageType, this.context.getString(R.string.title_tax_category_browse), affectedIds);
                    break;
            }

            // Zero and negative codes that fell into default stop here without a fetch; every
            // other code reaching this point posts the fetch task.
            if (messageType > 1) {
                DeviceDataFetchTask fetchTask = new DeviceDataFetchTask(this, assortmentData, messageType);
                runOnMainThread(fetchTask);
            }
        }
    }

    @Override
    public void notifyDeviceMessage(int messageType, Object content, ArrayList<String> affectedIds) {
        // builder stays null for cases that need no notification, which skips the notify call at
        // the end.
        NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        Intent notifyIntent;

        switch (messageType) {
            case MESSAGE_TYPE_DEACTIVATE_DEVICE: {
                // content must be a Boolean for this type. An inactive device gets an error
                // notification with no tap action.
                if (!(Boolean)content) {
                    builder = buildNotification(this.context.getString(R.string.device_not_valid_error), null);
                } else {
                    // On reactivation the notification under the current id is cancelled and a
                    // ScriptSpoolThread is started with Creator code 21.
                    mNotificationManager.cancel(lastNotificationId);

                    ScriptSpoolThread fetchThread = new ScriptSpoolThread(new Creator((byte) 21), this.context);
                    fetchThread.start();
                }
                break;
            }
            case MESSAGE_TYPE_UNITS: {
                try {
                    notifyIntent = new Intent(this.context, UnitEditActivity.class);
                    // An empty or null list makes get(0) throw. That is caught and logged, so no
                    // notification is built, but lastNotificationId is still updated below.
                    notifyIntent.putExtra("unitName", affectedIds.get(0));

                    Intent mainIntent = new Intent(this.context, SalesActivity.class);
                    // getActivities opens SalesActivity beneath the edit screen, so Back from the
                    // edit screen returns to sales.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    // The request code is the id left by the previous notification. ONE_SHOT lets
                    // the intent fire once, and UPDATE_CURRENT replaces extras on a matching
                    // pending intent.
                    PendingIntent pendingIntent = PendingIntent.getActivities(this.context, lastNotificationId,
                            new Intent[]{mainIntent, notifyIntent}, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder = buildNotification(this.context.getString(R.string.units_updated), pendingIntent);
                } catch (Exception ex) {
                    Log.e("GREŠKA UNITS", String.valueOf(ex.getMessage()), ex);
                }

                // Set after building, so the notify call below posts under id 2 and replaces any
                // earlier units notification.
                lastNotificationId = 2;
                break;
            }
            case MESSAGE_TYPE_TAXES: {
                try {
                    notifyIntent = new Intent(this.context, TaxEditActivity.class);
                    // Same pattern as units, with the tax id as the extra and notification id 3.
                    notifyIntent.putExtra("taxId", affectedIds.get(0));

                    Intent mainIntent = new Intent(this.context, SalesActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    PendingIntent pendingIntent = PendingIntent.getActivities(this.context, lastNotificationId,
                            new Intent[]{mainIntent, notifyIntent}, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder = buildNotification(this.context.getString(R.string.taxes_updated), pendingIntent);
                } catch (Exception ex) {
                    Log.e("GREŠKA TAXES", ex.getMessage(), ex);
                }

                lastNotificationId = 3;
                break;
            }
            case MESSAGE_TYPE_TAX_CATEGORIES: {
                try {
                    notifyIntent = new Intent(this.context, TaxCategoryEditActivity.class);
                    // Same pattern again, with the tax category id as the extra and notification
                    // id 4.
                    notifyIntent.putExtra("taxCategoryId", affectedIds.get(0));

                    Intent mainIntent = new Intent(this.context, SalesActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    PendingIntent pendingIntent = PendingIntent.getActivities(this.context, lastNotificationId,
                            new Intent[]{mainIntent, notifyIntent}, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder = buildNotification(this.context.getString(R.string.tax_categories_updated), pendingIntent);
                } catch (Exception ex) {
                    Log.e("GREŠKA TAX CATEGORIES", ex.getMessage(), ex);
                }

                lastNotificationId = 4;
                break;
            }
        }

        // The deactivation error keeps the current id, which is the id the reactivation branch
        // later cancels.
        if (builder != null) {
            Notification notification = builder.build();
            mNotificationManager.notify(lastNotificationId, notification);
        }
    }
    //endregion

    //region Util
    public final NotificationCompat.Builder buildNotification(String text, PendingIntent pendingIntent) {
        // The channel id comes from NotificationHelper, which newer Android versions need before a
        // notification can be shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, NotificationHelper.channelId(this.context));
        builder.setSmallIcon(R.drawable.ic_launcher);

        // BigTextStyle lets long message text expand instead of being cut to one line.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(text);
        builder.setStyle(textStyle);
        builder.setContentTitle(this.context.getString(R.string.app_name));

        // A null intent, as in the deactivation error, makes tapping the notification do nothing
        // beyond dismissing it.
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        builder.setAutoCancel(true);
        return builder;
    }
    //endregion
}
