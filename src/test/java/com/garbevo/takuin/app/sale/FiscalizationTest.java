/*
 * Runs sales on a licensed device with fiscalization on, against AppServerStandIn and CisStandIn,
 * which are started before each test and stopped after it. Setup resets the shared login, the
 * signature data and the job queue, registers coffee and tea, and downloads the client keystore,
 * waiting until its alias is stored. The tests then check several cases: the jir that CisStandIn
 * issued for a receipt, a receipt made while CisStandIn was down and re-sent from the unsigned
 * list, an echo to the sign service, certificate expiry warnings using a keystore generated by
 * keytool, and a wrong keystore password.
 */
package com.garbevo.takuin.app.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.UnsignedBrowseActivity;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerStandIn;
import standin.CisStandIn;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.WorkspaceHolder;

/** Receipts fiscalized at the CIS stand-in with the downloaded keystore, online and again from the unsigned list. */
@RunWith(RobolectricTestRunner.class)
public class FiscalizationTest {

    private SQLiteDatabase db;
    private UserPreferences preferences;
    /**
     * Replaced in the offline test when CisStandIn starts again, so that later asserts read the
     * new instance.
     */
    private CisStandIn cis;
    private AppServerStandIn server;

    @Before
    public void licensedDeviceWithItsCertificate() throws Exception {
        // The workspace is reached through a static getter and is kept across tests, so its user
        // and signature data are cleared here.
        WorkspaceHolder.getScriptInstance().logOff();
        WorkspaceHolder.getScriptInstance().setSignatureData(null);
        Jobs.clear();
        DeviceApps.install();
        server = AppServerStandIn.start();
        cis = CisStandIn.start();
        db = LicensedDevice.set();
        SaleTest.coffeeAndTea(db);
        preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        preferences.setCalculateVAT(true);
        new HTTPService(RuntimeEnvironment.getApplication()).downloadClientCertificate();
        // The test waits until the keystore alias is stored before relying on the keystore file
        // that the next line checks.
        assertTrue(LicensedDevice.await(() -> !preferences.keystoreAlias().isEmpty()));
        assertTrue(new File(preferences.keystoreFile()).exists());
    }

    @After
    public void stopServers() throws InterruptedException {
        LicensedDevice.settle();
        AppServerStandIn.stop();
        CisStandIn.stop();
    }

    /**
     * Logs in as Ana, adds the first product in the grid and charges. The receipt is saved with
     * whatever zk and jir the signing produced.
     */
    private SalesActivity sellCoffee() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "Ana", "ana");
        shadowOf((GridView) activity.findViewById(R.id.productsListGV)).performItemClick(0);
        SaleTest.charge(activity);
        return activity;
    }

    /**
     * Reads the first receipt's zk and jir, in that order. It returns null when no receipt was
     * saved, which the wrong-password test relies on.
     */
    private String[] receipt() {
        try (Cursor c = db.rawQuery("SELECT zk, jir FROM receipts", null)) {
            if (!c.moveToFirst()) return null;
            return new String[] {c.getString(0), c.getString(1)};
        }
    }

    @Test
    public void receiptGetsTheJirOfTheCheckedSignature() throws Exception {
        sellCoffee();
        String[] receipt = receipt();
        assertNotNull(receipt[1]);
        // The jir must be the one CisStandIn recorded for the receipt's zk, and the first request
        // it checked must be a valid RacunZahtjev.
        assertEquals(cis.jirs().get(receipt[0]), receipt[1]);
        assertEquals("RacunZahtjev valid", cis.checked().get(0));
    }

    @Test
    public void receiptSignedOfflineIsSentAgainFromTheUnsignedList() throws Exception {
        // With CisStandIn down, the sale still completes, but the receipt keeps a null jir.
        CisStandIn.stop();
        SalesActivity activity = sellCoffee();
        assertEquals(null, receipt()[1]);

        // Started again before the re-send; the new instance holds the jirs from here on.
        cis = CisStandIn.start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_jir));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        UnsignedBrowseActivity unsigned = Robolectric.buildActivity(UnsignedBrowseActivity.class, browse).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = unsigned.getSupportFragmentManager().getFragments().get(0);
        // The list opens with every unsigned receipt chosen.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_perform_sign));
        // The unsigned list's result is handed back to the sales screen, which queues the signing
        // work that Jobs.run then executes.
        shadowOf(activity).receiveResult(browse, Activity.RESULT_OK, shadowOf(unsigned).getResultIntent());
        Jobs.run();

        String[] receipt = receipt();
        assertNotNull(receipt[1]);
        assertEquals(cis.jirs().get(receipt[0]), receipt[1]);
        // The new jir is also reported to the app server, as a replaceJir.php request that carries
        // the device serial.
        assertTrue(LicensedDevice.await(() -> server.requests().contains("replaceJir.php?" + LicensedDevice.SERIAL)));
    }

    @Test
    public void echoReachesTheService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A PING sent through the sign service's job queue. After the looper runs, the latest
        // toast must be echo_ok filled in with the server URL.
        SignService.enqueueSignJob(context, new Intent(context, SignService.class).setAction("services.action.PING"));
        Jobs.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.text.MessageFormat.format(context.getString(R.string.echo_ok), preferences.getServerURL()),
            ShadowToast.getTextOfLatestToast());
    }

    /** Puts a self-signed keystore in place of the downloaded one, under its alias and password, valid for the given days. */
    private String shortLivedCertificate(String start, int days) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the download's own toast
        File keystore = new File(preferences.keystoreFile());
        // Removed so that keytool writes a new PKCS12 store at the same path instead of opening
        // the downloaded one.
        keystore.delete();
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "fiskal 1",
            "-dname", "CN=FISKAL 1, O=TEST D.O.O. HR12345678903, C=HR", "-keyalg", "RSA", "-keysize", "2048",
            "-startdate", start, "-validity", String.valueOf(days), "-keystore", keystore.getPath(),
            "-storetype", "PKCS12", "-storepass", "secret123").inheritIO().start();
        // keytool exits with 0 on success. The expiry is formatted with DOTTED_DATE so that it
        // matches the text the warning toasts carry.
        assertEquals(0, keytool.waitFor());
        return ValueFormatter.DOTTED_DATE.format(UiUtils2.getCertificateExpiration(preferences));
    }

    @Test
    public void certificateExpiringWithinFifteenDaysIsWarnedOf() throws Exception {
        // Valid from today for 10 days, so the certificate expires in 10 days: a warning is shown,
        // yet certificateValid stays true.
        String expiry = shortLivedCertificate("+0d", 10);
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "Ana", "ana");
        assertTrue(ShadowToast.showedToast(java.text.MessageFormat.format(activity.getString(R.string.certificate_expire), expiry)));
        assertTrue(preferences.certificateValid());
    }

    @Test
    public void expiredCertificateStopsSending() throws Exception {
        // Started 20 days ago and valid for 10, so the certificate expired about 10 days ago.
        String expiry = shortLivedCertificate("-20d", 10);
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "Ana", "ana");
        assertTrue(ShadowToast.showedToast(java.text.MessageFormat.format(activity.getString(R.string.certificate_expired), expiry)));
        shadowOf((GridView) activity.findViewById(R.id.productsListGV)).performItemClick(0);
        SaleTest.charge(activity);
        // The receipt is signed (ZKI) but not sent to CIS.
        assertNotNull(receipt()[0]);
        assertEquals(null, receipt()[1]);
        assertTrue(cis.checked().isEmpty());
    }

    @Test
    public void wrongKeystorePasswordIsRefusedBeforeCharging() throws Exception {
        // The stored password no longer opens the keystore, so charging stops with
        // invalid_password_error and no receipt row is written.
        preferences.setKeystorePassword("wrong");
        SalesActivity activity = sellCoffee();
        assertEquals(activity.getString(R.string.invalid_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, receipt());
    }
}
