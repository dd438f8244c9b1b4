/*
 * Drives the device settings screen against the local server: the registration wizard and the
 * validity check run when a licensed device opens settings. deviceSettings opens SettingsActivity
 * on the device settings fragment. The first test walks the wizard on an unregistered device: it
 * offers the server's database names, rejects an empty licence field and keeps the dialog open
 * after a refused code. The second test shows that opening settings on a licensed device lets a
 * refused check deactivate it and turn off syncing. The server is stopped after each test.
 */
package com.garbevo.takuin.app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SettingsActivity;
import com.garbevo.takuinsharedlib.preferences_fragments.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerStandIn;
import com.garbevo.takuinsharedlib.util.AvaliableDb;

/** Device registration and the licence scripts: registration with a licence code, and the validity check. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /**
     * The fragment extra makes the activity show SettingsFragment rather than its header list.
     */
    private static SettingsActivity deviceSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
            .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsFragment.class.getName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void licenceCodeIsCheckedAndRefused() throws Exception {
        AppServerStandIn server = AppServerStandIn.start();
        // No LicensedDevice.set here, so the device has no serial yet.
        SettingsActivity settings = deviceSettings();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        Preference registration = fragment.findPreference("btnRegistration");
        registration.getOnPreferenceClickListener().onPreferenceClick(registration);

        // The wizard on top offers the names of the databases that the server holds.
        PushMessagesTest.postAsAnotherClient("TK-0002", "uploadDeviceData.php", "{\"units\":[{\"_id\":\"u1\",\"name\":\"kom\"}]}");
        // The latest dialog is the wizard on top; its button opens the name chooser over the
        // registration dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChooseName).performClick();
        // The first shown dialog is the registration dialog, which holds the name, licence and
        // register views.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        AutoCompleteTextView name = dialog.findViewById(R.id.editTextDeviceName);
        // The names load asynchronously. One database was uploaded above, for TK-0002, so the list
        // ends with one entry.
        assertTrue(LicensedDevice.await(() -> name.getAdapter() != null && name.getAdapter().getCount() == 1));
        // The offered name is "takuin_" followed by the serial that uploaded the data.
        assertEquals("takuin_TK-0002", ((AvaliableDb) name.getAdapter().getItem(0)).getDBName());

        EditText licence = dialog.findViewById(R.id.editTextLicense);
        dialog.findViewById(R.id.btnRegister).performClick();
        // With the licence field empty, register only sets the empty-field error on it.
        assertEquals(settings.getString(R.string.empty_field), licence.getError().toString());

        licence.setText("TK-LICENCE-1");
        dialog.findViewById(R.id.btnRegister).performClick();
        assertTrue(LicensedDevice.await(() -> "Licence code not valid".equals(ShadowToast.getTextOfLatestToast())));
        // The request log holds the registration call with "null" where the other calls have the
        // serial.
        assertTrue(server.requests().contains("registerDevice.php?null"));
        assertTrue(dialog.isShowing());
        // After the refusal, the dialog stays open and no serial is stored.
        assertEquals("", new UserPreferences(settings).getDeviceSerialNumber());
    }

    @Test
    public void refusedValidityCheckDeactivatesTheDevice() throws Exception {
        AppServerStandIn.start();
        // A licensed device that opens settings runs the validity check against the server.
        LicensedDevice.set();
        SettingsActivity settings = deviceSettings();
        UserPreferences preferences = new UserPreferences(settings);
        assertTrue(LicensedDevice.await(() -> !preferences.isDeviceActive()));
        assertEquals(settings.getString(R.string.device_not_valid_error), ShadowToast.getTextOfLatestToast());
        // Besides clearing the active flag and showing the error toast, the refusal turns syncing
        // to the server off.
        assertFalse(preferences.shouldSyncToServer());
    }
}
