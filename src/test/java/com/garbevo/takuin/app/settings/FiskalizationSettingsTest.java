/*
 * Tests the fiscalization settings form, opened from the maintenance tab with the administrator
 * login. Valid values are saved to the preferences, the activity finishes, and the values reach
 * AppServerStandIn both as a stored resource and on the device record. An empty office name blocks
 * both saving and leaving the screen. Setup starts the server and licenses the device before the
 * activity is built, and the type helper writes straight into a form field by its id.
 */
package com.garbevo.takuin.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.FiskalizationActivity;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppServerStandIn;
import unnamed.WorkspaceHolder;

/** The maintenance tab's fiscalization settings. */
@RunWith(RobolectricTestRunner.class)
public class FiskalizationSettingsTest {

    /**
     * Kept so the tests can read the resources table and the device record that the upload writes.
     */
    private AppServerStandIn server;
    private FiskalizationActivity activity;

    @Before
    public void openFromTheMaintenanceTab() throws Exception {
        WorkspaceHolder.getScriptInstance().logOff();
        DeviceApps.install();
        server = AppServerStandIn.start();
        LicensedDevice.set();
        Intent intent = Launcher.maintenance("Administrator", "admin", R.id.btnFiskalization);
        // setup runs the activity through create, start and resume; the idle that follows lets
        // posted work finish before the test types into the form.
        activity = Robolectric.buildActivity(FiskalizationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void settingsAreSavedAndUploaded() throws Exception {
        type(R.id.etOfficeName, "POS1");
        type(R.id.etDeviceNr, "2");
        activity.findViewById(R.id.btnSaveFiskal).performClick();

        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        assertEquals("POS1", preferences.getOfficeName());
        assertEquals("2", preferences.getDeviceNumber());
        // Saving checks the preferences and finishing right away, but the uploads arrive later, so
        // the server side is polled.
        assertTrue(activity.isFinishing());
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "resources").containsKey("fiskalization")));
        // The fiskalization resource holds the settings as a JSON string in its content field,
        // which is parsed again here to read office_name.
        JsonObject stored = JsonParser.parseString(server.table(LicensedDevice.SERIAL, "resources")
            .get("fiskalization").get("content").getAsString()).getAsJsonObject();
        assertEquals("POS1", stored.get("office_name").getAsString());
        // The device number arrives on the device record as cash_register and is polled
        // separately, since it may come later than the resource.
        assertTrue(LicensedDevice.await(() -> server.device(LicensedDevice.SERIAL).has("cash_register")));
        assertEquals("2", server.device(LicensedDevice.SERIAL).get("cash_register").getAsString());
    }

    @Test
    public void emptyPremisesHoldBack() {
        // With the office name empty, saving puts an error on the field instead of finishing.
        type(R.id.etOfficeName, "");
        activity.findViewById(R.id.btnSaveFiskal).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.etOfficeName)).getError());

        // Going back with the invalid form open does not close the screen; an alert dialog is
        // shown instead, and the idle lets it appear.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestDialog());
    }
}
