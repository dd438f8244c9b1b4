/*
 * Tests the settings screen reached from the sales menu or from the INIT_DATABASE action. It
 * covers uploading and restoring device data, the debug export, turning demo mode off, fetching
 * master tables and the new year carry-over. Each test starts from a logged-off workspace with
 * AppServerStandIn running. open logs in through the sales screen and clicks the wanted fragment's
 * header, while click and yes fire a preference listener and confirm the dialog it opens. post
 * writes data to the server directly, so a test can set up what the device will fetch later.
 */
package com.garbevo.takuin.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.SettingsActivity;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.preferences_fragments.DataFragment;
import com.garbevo.takuin.app.preferences_fragments.DemoDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppServerStandIn;
import unnamed.WorkspaceHolder;

/** The settings screen from the sales menu or its INIT_DATABASE action, and the data screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Holds the tables and the request log that the tests assert on.
     */
    private AppServerStandIn server;

    @Before
    public void appServer() throws Exception {
        WorkspaceHolder.getScriptInstance().logOff();
        DeviceApps.install();
        server = AppServerStandIn.start();
    }

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /** Opens the settings from the sales menu, then the header that shows the fragment, as a phone does. */
    static PreferenceFragment open(String user, String password, Class<?> fragment) {
        // The sales activity is started and logged in as the given user. Its settings menu item
        // only records the next started intent, which is then built into SettingsActivity.
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, user, password);
        sales.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = shadowOf(sales).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView headers = settings.getListView();
        // Each header whose fragment class name matches is clicked, which shows that fragment. If
        // none matches, nothing is clicked and the AssertionError below names the missing
        // fragment.
        for (int i = 0; i < headers.getCount(); i++) {
            if (fragment.getName().equals(((PreferenceActivity.Header) headers.getItemAtPosition(i)).fragment)) {
                headers.performItemClick(headers.getAdapter().getView(i, null, headers), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment in the manager that is an instance of the wanted class.
        for (Fragment f : settings.getFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return (PreferenceFragment) f;
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    static void click(PreferenceFragment fragment, String key) {
        // Calls the preference's click listener directly instead of clicking a view, then drains
        // the looper so any dialog it opens is shown. A preference without a click listener makes
        // getOnPreferenceClickListener return null, and the call fails.
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the latest alert dialog. The idle then runs the work it
     * starts, or shows the next dialog.
     */
    static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void post(String script, String json) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
            "http://127.0.0.1:" + AppServerStandIn.PORT + "/" + script + "?serial=" + LicensedDevice.SERIAL).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        connection.getInputStream().close();
    }

    @Test
    public void fullUploadIsRestoredFromTheServer() throws Exception {
        // LicensedDevice.set returns the app database, which is used below to delete and count
        // rows.
        SQLiteDatabase db = LicensedDevice.set();
        PreferenceFragment data = open("Ana", "ana", DataFragment.class);
        // The stand-in refuses the screen's validity check; the device is registered again.
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        assertTrue(LicensedDevice.await(() -> !preferences.isDeviceActive()));
        preferences.setIsDeviceActive(true);
        // The upload is confirmed, then polled until the server's people table holds the row with
        // id 3.
        click(data, "btnSendData");
        yes();
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "people").containsKey("3")));
        // The upload's own dialogs are done before the restore's dialog opens.
        LicensedDevice.settle();

        // The server keeps only the cashier; the device lost it.
        post("replaceDeviceData.php", "{\"people\":[" + server.table(LicensedDevice.SERIAL, "people").get("3") + "]}");
        // Row 3 is deleted locally after the server was reduced to that row, so only the restore
        // can bring it back; the final count of one proves the restore ran.
        db.delete("people", "_id = ?", new String[] {"3"});
        click(data, "btnRestoreData");
        yes();
        assertTrue(LicensedDevice.await(() -> DatabaseUtils.queryNumEntries(db, "people", "_id = 3") == 1));
    }

    @Test
    public void debugExportZipsTheDatabaseAndThePreferences() throws Exception {
        LicensedDevice.set();
        // The export starts without a confirmation dialog. The test waits until the server's
        // device record has debug_bytes, then lets the remaining work settle before it reads the
        // zip.
        click(open("Ana", "ana", DataFragment.class), "btnExportData");
        assertTrue(LicensedDevice.await(() -> server.device(LicensedDevice.SERIAL).has("debug_bytes")));
        LicensedDevice.settle();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The zip is in the app's files directory, named after the serial. It must hold the takuin
        // database file and the app's default shared preferences file.
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new java.io.File(context.getFilesDir(), LicensedDevice.SERIAL + "_takuin.zip"))) {
            assertTrue(zip.getEntry("takuin") != null);
            assertTrue(zip.getEntry(context.getPackageName() + "_preferences.xml") != null);
        }
    }

    @Test
    public void demoOffErasesTheDemoData() throws Exception {
        // The database is opened directly, since this test never calls LicensedDevice.set.
        SQLiteDatabase db = new TakuinDatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        PreferenceFragment demo = open("DEMO", "demo", DemoDataFragment.class);
        // The demo session id is read before demo mode is turned off, so it can be compared
        // afterwards.
        String demoSession = DatabaseUtils.stringForQuery(db, "SELECT _id FROM session", null);
        Preference turnOff = demo.findPreference("btnTurnOffDemo");
        // The switch is changed through its change listener with true; the two dialogs that follow
        // are each confirmed.
        turnOff.getOnPreferenceChangeListener().onPreferenceChange(turnOff, true);
        yes();
        yes();
        assertFalse(new UserPreferences(RuntimeEnvironment.getApplication()).isDemoActive());
        // The demo's session is gone; a new one begins.
        assertFalse(demoSession.equals(DatabaseUtils.stringForQuery(db, "SELECT _id FROM session", null)));
        // Only the upload is chosen at first: the users stay.
        assertTrue(DatabaseUtils.queryNumEntries(db, "people") > 0);
    }

    @Test
    public void initDatabaseActionFetchesTheMasterTables() throws Exception {
        SQLiteDatabase db = LicensedDevice.set();
        // Puts a units row on the server for this serial before the screen starts, so the init
        // action has something to fetch.
        post("uploadDeviceData.php", "{\"units\":[{\"_id\":\"box\",\"name\":\"Box\"}]}");
        org.robolectric.android.controller.ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, new Intent("com.garbevo.takuin.action.INIT_DATABASE")).setup();
        // The box unit must arrive with uploaded set to 1, and the request log must contain the
        // fetch call for this serial.
        assertTrue(LicensedDevice.await(() -> DatabaseUtils.queryNumEntries(db, "units", "_id = ? AND uploaded = 1", new String[] {"box"}) == 1));
        assertTrue(server.requests().contains("getDeviceInitData.php?" + LicensedDevice.SERIAL));
        // Coming back to the screen does not fetch them again, though the device is active again.
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        assertTrue(LicensedDevice.await(() -> !preferences.isDeviceActive()));
        preferences.setIsDeviceActive(true);
        // Pausing and resuming runs the resume step again. After settling, the log must still hold
        // only one getDeviceInitData.php call.
        settings.pause().resume();
        LicensedDevice.settle();
        assertEquals(1, java.util.Collections.frequency(server.requests(), "getDeviceInitData.php?" + LicensedDevice.SERIAL));
    }

    @Test
    public void newYearCarriesOverAStockOfAThousandOrMore() throws Exception {
        SQLiteDatabase db = LicensedDevice.set();
        // SaleTest.coffeeAndTea seeds the products and returns the coffee product, whose id is
        // used for the stock entry.
        String coffee = com.garbevo.takuin.app.sale.SaleTest.coffeeAndTea(db).getId();
        // Records a quantity of 1500.0, above the thousand named in the test.
        new unnamed.StockDiarySqlite(db).insertRecord(new java.sql.Timestamp(System.currentTimeMillis()), coffee, 1500.0, 2.0, 1, null);
        click(open("Ana", "ana", DataFragment.class), "btnNewYear");
        yes();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_year_done), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the new year, the coffee stock diary rows with reason 5 must total 1500.0, so the
        // whole stock is carried over. SQLite's total() gives 0.0 rather than null when no row
        // matches, so a missing carry-over fails on the value.
        assertEquals("1500.0", DatabaseUtils.stringForQuery(db, "SELECT total(amount) FROM stockdiary WHERE product = ? AND reason = 5", new String[] {coffee}));
    }
}
