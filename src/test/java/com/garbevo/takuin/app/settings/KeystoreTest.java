/*
 * Runs the keystore settings screen in one test, where each step depends on the one before. The
 * certificate download writes the keystore file and sets the alias, and the public key download
 * writes its own file. Saving the password stores it locally and on AppServerStandIn. The
 * connection check then needs that working password and the certificate to get its echo reply. The
 * test resets signature data and jobs, starts both servers and licenses the device before opening
 * SettingsActivity straight onto DownloadKeystoreFragment.
 */
package com.garbevo.takuin.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SettingsActivity;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.preferences_fragments.DownloadKeystoreFragment;

import java.io.File;
import java.text.MessageFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerStandIn;
import standin.CisStandIn;
import unnamed.WorkspaceHolder;

/** The keystore screen downloads the certificate and the public key, saves the password and tests CIS. */
@RunWith(RobolectricTestRunner.class)
public class KeystoreTest {

    /**
     * Stops both servers after the test, since they are started inside the test and not in a setup
     * method.
     */
    @After
    public void stopServers() {
        AppServerStandIn.stop();
        CisStandIn.stop();
    }

    @Test
    public void certificateKeyPasswordAndEcho() throws Exception {
        WorkspaceHolder.getScriptInstance().setSignatureData(null);
        Jobs.clear();
        AppServerStandIn server = AppServerStandIn.start();
        CisStandIn.start();
        LicensedDevice.set();
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        // EXTRA_SHOW_FRAGMENT makes the preference activity open the keystore fragment directly,
        // without going through the header list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
            .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, DownloadKeystoreFragment.class.getName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The stand-in refuses valdev.php; a licensed device is active again.
        assertTrue(LicensedDevice.await(() -> !preferences.isDeviceActive()));
        preferences.setIsDeviceActive(true);
        // The keystore fragment is taken as the first fragment in the manager.
        DownloadKeystoreFragment fragment = (DownloadKeystoreFragment) settings.getFragmentManager().getFragments().get(0);

        fragment.getView().findViewById(R.id.btnDownloadKeystore).performClick();
        // The download ends by writing text into the info view, so non-empty text marks that it
        // has finished; the file and the alias fiskal 1 are checked after that.
        assertTrue(LicensedDevice.await(() -> fragment.infoView.getText().length() > 0));
        assertTrue(new File(preferences.keystoreFile()).exists());
        assertEquals("fiskal 1", preferences.keystoreAlias());

        fragment.getView().findViewById(R.id.btnDownloadPublicKey).performClick();
        assertTrue(LicensedDevice.await(() -> new File(preferences.publicKeyFile()).exists()));

        fragment.passwordField.setText("secret123");
        fragment.getView().findViewById(R.id.btnSavePassword).performClick();
        assertEquals(settings.getString(R.string.password_saved), ShadowToast.getTextOfLatestToast());
        // The saved toast appears at once, while the password's upload to the server's resources
        // table is polled.
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "resources").containsKey("password")));
        // A mistyped password is refused, and the working one stays for the echo below.
        String saved = preferences.keystorePassword();
        fragment.passwordField.setText("wrong-password");
        fragment.getView().findViewById(R.id.btnSavePassword).performClick();
        assertEquals(settings.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        // The stored password is compared with the one from before the wrong attempt, so a refused
        // password must leave it unchanged.
        assertEquals(saved, preferences.keystorePassword());

        fragment.getView().findViewById(R.id.btnVerifyConnection).performClick();
        // The check queues a job that is run here by hand. The test then polls until the latest
        // toast is the echo_ok text filled with the server URL.
        Jobs.run();
        assertTrue(LicensedDevice.await(() -> MessageFormat.format(settings.getString(R.string.echo_ok), preferences.getServerURL())
            .equals(ShadowToast.getTextOfLatestToast())));
    }
}
