/*
 * Robolectric tests that download an app file from the local HTTP server started in setup: once
 * from the info screen, opened through the sales screen's menu, and once from the shared library's
 * install screen, opened from the update settings page. Both go through download, which publishes
 * the file, clicks the download button, waits for the success toast and returns the id of the
 * single PackageInstaller session the download opened. The second test then sends the installer's
 * result broadcasts by hand and checks the toast and the completion broadcast the app sends on.
 * StagedSession is installed for every test through @Config.
 */
package com.garbevo.takuin.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.InfoActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.activities.InstallActivity;
import com.garbevo.takuinsharedlib.preferences_fragments.UpdateAppFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerStandIn;
import unnamed.WorkspaceHolder;

/** The info screen's update and the installer of the other apps, through a PackageInstaller session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.StagedSession.class)
public class UpdateTest {

    /** Robolectric's install session, with the staging progress that it lacks (a device's installer keeps it). */
    @Implements(PackageInstaller.Session.class)
    public static class StagedSession extends ShadowPackageInstaller.ShadowSession {
        /**
         * Ignores the progress value entirely; the tests read only the session count and id, never
         * the staging progress.
         */
        @Implementation
        protected void setStagingProgress(float progress) {
        }
    }

    private AppServerStandIn server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void appServer() throws Exception {
        // The script instance is logged off and the device apps installed before the server comes
        // up; start returns a server that is already running instead of binding the port twice.
        WorkspaceHolder.getScriptInstance().logOff();
        DeviceApps.install();
        server = AppServerStandIn.start();
    }

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /** Clicks the screen's download button; returns the install session that the download opened. */
    private int download(android.app.Activity activity, String file) throws Exception {
        // The bytes only need to exist, because the server answers 404 for a name that was never
        // published.
        server.publish(file, ("new " + file).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        activity.findViewById(R.id.downloadApp).performClick();
        // The download finishes asynchronously, so the test waits for the success toast and fails
        // if await returns false.
        assertTrue(LicensedDevice.await(() -> ShadowToast.showedToast(context.getString(R.string.download_successful))));
        // The server logs each request as the path, then "?", then the serial query parameter; a
        // download sends no serial, so for takuin.apk the entry reads update/takuin.apk?null.
        assertTrue(server.requests().contains("update/" + file + "?null"));
        List<PackageInstaller.SessionInfo> sessions = context.getPackageManager().getPackageInstaller().getAllSessions();
        // Exactly one session shows that the download opened a session and that no other session
        // was left open.
        assertEquals(1, sessions.size());
        return sessions.get(0).getSessionId();
    }

    @Test
    public void infoShowsTheDeviceAndDownloadsTheUpdate() throws Exception {
        LicensedDevice.set();
        UserPreferences preferences = new UserPreferences(context);
        preferences.setLicenseName("Kafić Ana");
        preferences.setServerAppVersion(158, "Novo", "2026-01-01");
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, "Ana", "ana");
        sales.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        // Built from the intent the menu click started, so the activity gets the extras that click
        // put on it.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(sales).getNextStartedActivity()).setup().get();

        assertEquals(LicensedDevice.SERIAL, ((TextView) info.findViewById(R.id.textViewSerial)).getText().toString());
        assertEquals("Kafić Ana", ((TextView) info.findViewById(R.id.textViewLicense)).getText().toString());
        // The version field must read 157 while 158 was given to setServerAppVersion, so the field
        // does not show the server's version.
        assertEquals("157", ((TextView) info.findViewById(R.id.textViewVersion)).getText().toString());
        assertTrue(Integer.parseInt(((TextView) info.findViewById(R.id.textViewDatabaseVersion)).getText().toString()) > 1);
        download(info, "takuin.apk");
    }

    @Test
    public void otherAppIsInstalledAndItsStatusReported() throws Exception {
        // Opens the update page logged in as the demo user; the print service's button is then
        // clicked by calling its listener directly.
        PreferenceFragment update = SettingsTest.open("DEMO", "demo", UpdateAppFragment.class);
        Preference print = update.findPreference("btnDownloadPrint");
        print.getOnPreferenceClickListener().onPreferenceClick(print);
        Intent intent = shadowOf(update.getActivity()).getNextStartedActivity();
        // Skips any other activities the click started until it reaches the install screen's
        // intent; if that screen was never started the queue runs out, getNextStartedActivity
        // gives null and the loop fails with a NullPointerException.
        while (!InstallActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(update.getActivity()).getNextStartedActivity();
        }
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, intent).setup().get();
        int session = download(install, "printservice.apk");

        // The installer reports the session's end to the commit's receiver, with its status.
        context.sendBroadcast(new Intent("com.garbevo.INSTALL_PACKAGE")
            .putExtra(PackageInstaller.EXTRA_SESSION_ID, session)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        // Runs the receiver queued on the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.install_success), ShadowToast.getTextOfLatestToast());

        // The install broadcast becomes the app's install-completed broadcast.
        context.sendBroadcast(new Intent("android.intent.action.INSTALL_PACKAGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds every broadcast sent, the test's own included; the last one must be the
        // app's completion action, so the app sent it after the install broadcast.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.garbevo.ACTION_INSTALL_COMPLETED", sent.get(sent.size() - 1).getAction());
    }
}
