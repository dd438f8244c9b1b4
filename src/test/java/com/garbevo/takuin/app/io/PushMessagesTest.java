/*
 * Feeds push messages straight into the app's messaging service and checks what each message type
 * does: device activation, deleting rows, full upload and download, fetching changed rows by id,
 * verifying signed scripts and sending a new token. Each test gets the local server, a licensed
 * device with cashier "3" and a set-up service. The push helper wraps the device serial, type and
 * content as the "data" object inside a JSON string under the "message" key. Handlers that call
 * the server are awaited with LicensedDevice.await, and the server is stopped after each test.
 */
package com.garbevo.takuin.app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuinsharedlib.services.TakuinFirebaseMessagingService;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServerStandIn;
import unnamed.ProductSqlite;
import unnamed.TableSqlite;

/** FCM hands each push message to the service, and its type's handler does its work. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private AppServerStandIn server;
    private SQLiteDatabase db;
    private TakuinFirebaseMessagingService service;
    private UserPreferences preferences;

    @Before
    public void licensedDeviceAndServer() throws Exception {
        server = AppServerStandIn.start();
        db = LicensedDevice.set();
        // The service is built through Robolectric, so onMessageReceived can be called directly on
        // the test thread.
        service = Robolectric.setupService(TakuinFirebaseMessagingService.class);
        preferences = new UserPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /**
     * Builds {"data": {"device", "type", "content"}} as a JSON string in the "message" entry,
     * addressed to this device's serial, and delivers it synchronously.
     */
    private void push(int type, Object content) throws Exception {
        JSONObject data = new JSONObject().put("device", LicensedDevice.SERIAL).put("type", type).put("content", content);
        service.onMessageReceived(new RemoteMessage.Builder("takuin@fcm")
            .addData("message", new JSONObject().put("data", data).toString()).build());
    }

    @Test
    public void deactivationAndReactivationSetTheDeviceState() throws Exception {
        push(1, 0);
        // After type 1 with content 0, the device is expected to be inactive.
        assertFalse(preferences.isDeviceActive());
        // The deactivation notice is posted on a channel the app has created.
        android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Reads the channel of the first active notification. The assertion below needs that
        // channel to be registered with the notification manager.
        String channel = notifications.getActiveNotifications()[0].getNotification().getChannelId();
        assertTrue(channel != null && notifications.getNotificationChannel(channel) != null);
        push(1, 1);
        // The same type with content 1 sets the flag back.
        assertTrue(preferences.isDeviceActive());
    }

    @Test
    public void messageForAnotherDeviceChangesNothing() throws Exception {
        JSONObject data = new JSONObject().put("device", "OTHER").put("type", 1).put("content", 0);
        service.onMessageReceived(new RemoteMessage.Builder("takuin@fcm")
            .addData("message", new JSONObject().put("data", data).toString()).build());
        // LicensedDevice.set left the device active, so a message for serial "OTHER" must leave it
        // that way.
        assertTrue(preferences.isDeviceActive());
    }

    @Test
    public void productAndPersonDeletesRemoveTheirRows() throws Exception {
        ProductSqlite products = new ProductSqlite(db);
        String product = products.createProduct("Tea", null, 1, 2,
            new TableSqlite(db, (byte) 6).insertTaxCategory("Low", 0.13, new java.util.ArrayList()), null,
            false, false, true, 1).getId();
        // Only the product id is sent, and the row must be gone afterwards.
        push(13, product);
        assertNull(products.getProduct(product));

        // "3" is the cashier that LicensedDevice.set inserted.
        push(23, "3");
        assertNull(new PersonSqlite(db).get("3"));
    }

    @Test
    public void startSyncUploadsTheWholeDatabase() throws Exception {
        push(17, "");
        // An empty content is enough. The whole local database is replaced on the server, and the
        // cashier's row shows up in its people table.
        assertTrue(LicensedDevice.await(() -> server.requests().contains("replaceDeviceData.php?" + LicensedDevice.SERIAL)));
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "people").containsKey("3")));
    }

    /** Posts to the stand-in as another of the customer's clients would. */
    static void postAsAnotherClient(String serial, String script, String json) throws Exception {
        // Sends the request to the local server's port with the serial as a query parameter.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
            "http://127.0.0.1:" + AppServerStandIn.PORT + "/" + script + "?serial=" + serial).openConnection();
        // Enabling output makes the connection send a POST with the body written below.
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertTrue(connection.getResponseCode() == 200);
        // Closing the input stream finishes the exchange after the status has been read.
        connection.getInputStream().close();
    }

    @Test
    public void assortmentChangesAreFetchedById() throws Exception {
        TableSqlite units = new TableSqlite(db, (byte) 12);
        String unit = units.insertUnit("box").getId();
        TableSqlite taxes = new TableSqlite(db, (byte) 8);
        String tax = taxes.insertTax("PDV5", "PDV 5%", 0.05).getId();
        TableSqlite taxCategories = new TableSqlite(db, (byte) 6);
        String category = taxCategories.insertTaxCategory("Low", 0.05, new java.util.ArrayList()).getId();
        // The server gets rows with the same ids as the local ones but new values: the unit
        // renamed from box to crate, the tax rate from 0.05 to 0.1, and the category from Low to
        // Reduced.
        postAsAnotherClient(LicensedDevice.SERIAL, "uploadDeviceData.php", "{\"units\":[{\"_id\":\"" + unit + "\",\"name\":\"crate\"}],"
            + "\"taxes\":[{\"_id\":\"" + tax + "\",\"name\":\"PDV5\",\"printname\":\"PDV 5%\",\"rate\":0.1}],"
            + "\"taxcategories\":[{\"_id\":\"" + category + "\",\"name\":\"Reduced\",\"rate\":0.05}]}");

        // Each message carries only the id; the device is expected to fetch that row and overwrite
        // its local copy.
        push(2, unit);
        assertTrue(LicensedDevice.await(() -> "crate".equals(units.getUnit(unit).getName())));
        push(3, tax);
        assertTrue(LicensedDevice.await(() -> taxes.getTax(tax).getRate() == 0.1));
        push(4, category);
        assertTrue(LicensedDevice.await(() -> "Reduced".equals(taxCategories.getTaxCategory(category).getName())));
    }

    @Test
    public void downloadedKeyVerifiesTheDataScript() throws Exception {
        push(19, "");
        // The key is downloaded asynchronously, so the test waits for the file at the path the
        // preferences name.
        assertTrue(LicensedDevice.await(() -> new java.io.File(preferences.publicKeyFile()).exists()));

        TableSqlite units = new TableSqlite(db, (byte) 12);
        String unit = units.insertUnit("box").getId();
        String script = "UPDATE units SET name = 'bag' WHERE _id = '" + unit + "'";
        // The message text reads sack while the signature covers the bag script, so the pair does
        // not match.
        JSONObject forged = new JSONObject().put("script", script.replace("bag", "sack"));
        pushScript(forged, server.signScript(script));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither script ran: the unit keeps its name box.
        assertEquals("box", units.getUnit(unit).getName());

        pushScript(new JSONObject().put("script", script), server.signScript(script));
        // With the script and signature matching, the update is applied.
        assertTrue(LicensedDevice.await(() -> "bag".equals(units.getUnit(unit).getName())));
    }

    /**
     * Type 21 carries the signature as its content, and the script in a nested "message" object.
     */
    private void pushScript(JSONObject message, String signature) throws Exception {
        JSONObject data = new JSONObject().put("device", LicensedDevice.SERIAL).put("type", 21)
            .put("content", signature).put("message", message);
        service.onMessageReceived(new RemoteMessage.Builder("takuin@fcm")
            .addData("message", new JSONObject().put("data", data).toString()).build());
    }

    @Test
    public void downloadDataRestoresWhatTheServerHolds() throws Exception {
        push(17, "");
        // The server is first given the device's data, so there is something to restore.
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "people").containsKey("3")));
        // The device starts again from a fresh database.
        db.close();
        // Closes and deletes the "takuin" database, then reopens it empty. The cashier that set()
        // inserted is therefore missing in the fresh copy.
        RuntimeEnvironment.getApplication().deleteDatabase("takuin");
        SQLiteDatabase fresh = new com.garbevo.takuin.app.db.TakuinDatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertNull(new PersonSqlite(fresh).get("3"));

        push(20, "");
        // The fresh handle is polled until the download has put person "3" back.
        assertTrue(LicensedDevice.await(() -> new PersonSqlite(fresh).get("3") != null));
    }

    @Test
    public void newTokenIsSentToTheServer() throws Exception {
        service.onNewToken("token-42");
        // The server's device record has no token until the update arrives, so "has" is checked
        // before "get".
        assertTrue(LicensedDevice.await(() -> "token-42".equals(
            server.device(LicensedDevice.SERIAL).has("token") ? server.device(LicensedDevice.SERIAL).get("token").getAsString() : null)));
    }
}
