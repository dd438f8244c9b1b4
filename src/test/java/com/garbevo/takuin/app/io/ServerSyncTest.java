package com.garbevo.takuin.app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.ServerSyncScriptsSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AppServerStandIn;
import unnamed.ReceiptUploadTask;
import unnamed.TableSqlite;
import unnamed.WorkspaceHolder;

/** The background sync of unsynchronised rows, and the spool of failed requests. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /**
     * Inserts a session first because the receipt is created with its id, then adds one payment of
     * 12.5 to that receipt and returns the receipt id for server-side lookups.
     */
    private static String sellReceipt(SQLiteDatabase db) throws Exception {
        String session = new SessionSqlite(db).insert().getId();
        String receipt = new TableSqlite(db, (byte) 4).insertReceipt("3", session, null, null).getId();
        new PaymentSqlite(db).insert(receipt, 0, 12.5, null);
        return receipt;
    }

    @Test
    public void connectedNetworkSyncsTheSoldReceiptAndMarksIt() throws Exception {
        AppServerStandIn server = AppServerStandIn.start();
        SQLiteDatabase db = LicensedDevice.set();
        DeviceApps.install();
        WorkspaceHolder.getScriptInstance().logOff();
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "Ana", "ana");
        String receipt = sellReceipt(db);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Robolectric shadow sets the active network before the broadcast is delivered, so the
        // receiver sees a connected network when it checks.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver is called directly instead of sending a broadcast; this call is what starts
        // the background sync.
        activity.networkReceiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The sync thread posts before the validity check's refusal is handed to the main thread.
        for (int i = 0; i < 200 && !server.table(LicensedDevice.SERIAL, "receipts").containsKey(receipt); i++) {
            // Polls at most 200 times at 50 ms each, about 10 seconds, and leaves the loop as soon
            // as the receipt shows up on the server.
            Thread.sleep(50);
        }
        assertTrue(server.table(LicensedDevice.SERIAL, "receipts").containsKey(receipt));
        assertTrue(server.requests().contains("syncDevice.php?" + LicensedDevice.SERIAL));
        assertEquals(1, server.table(LicensedDevice.SERIAL, "payments").size());
        // The local upload mark is written after the server answers, so it is awaited rather than
        // read at once.
        assertTrue(LicensedDevice.await(() -> LicensedDevice.uploaded(db, "receipts", receipt) == 1));
    }

    @Test
    public void failedPostsAreSpooledAndAllSentAgainOnOneTrigger() throws Exception {
        SQLiteDatabase db = LicensedDevice.set();
        DeviceApps.install();
        Context context = RuntimeEnvironment.getApplication();
        ServerSyncScriptsSqlite spool = new ServerSyncScriptsSqlite(db);

        // No server answers: each upload fails and is kept.
        String[] receipts = {sellReceipt(db), sellReceipt(db), sellReceipt(db)};
        for (String receipt : receipts) {
            // run() is called on the test thread without a worker; with nothing listening, each
            // post fails.
            new ReceiptUploadTask(context, receipt, (byte) 0).run();
        }
        // Three receipts give three spool rows, one per failed post.
        assertTrue(LicensedDevice.await(() -> spool.getAll().size() == 3));
        // Each spool row is named after the script it posts to.
        assertEquals("uploadReceipt.php", spool.getAll().get(0).getName());

        // Another app's call posts the spool once.
        AppServerStandIn server = AppServerStandIn.start();
        // Building and setting up the activity is the trigger; it gets the invoice-browse action
        // and id extra as an outside call would, with no login first.
        Robolectric.buildActivity(SalesActivity.class,
            new Intent("com.garbevo.takuin.action.BROWSE_INVOICES").putExtra("id", "3")).setup();

        assertTrue(LicensedDevice.await(() -> spool.getAll().isEmpty()));
        // Lets remaining background work finish before counting, so a late repeated post would
        // still be counted.
        LicensedDevice.settle();
        // Exactly three uploads: each spooled row is sent once on the one trigger, not once per
        // trigger per row.
        assertEquals(3, java.util.Collections.frequency(server.requests(), "uploadReceipt.php?" + LicensedDevice.SERIAL));
        for (String receipt : receipts) {
            assertTrue(server.table(LicensedDevice.SERIAL, "receipts").containsKey(receipt));
            assertEquals(1, LicensedDevice.uploaded(db, "receipts", receipt));
        }
    }
}
