/*
 * Drives the sales activity the way the launcher starts it and checks what follows: Launcher.start
 * builds it and idles the main looper, and Launcher.logIn picks a user in the login dialog's
 * spinner, types the password and clicks login. The tests then read the dialog, the pager, its
 * fragments, the menu items and the script instance's user. Before each test no user is logged in
 * and DeviceApps is installed. The database test instead writes a database with a higher version
 * before creating the activity, so the activity sends itself to DatabaseUnavailableActivity.
 */
package com.garbevo.takuin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.garbevo.takuin.app.activities.DatabaseUnavailableActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.WorkspaceHolder;

/** The launcher's login dialog, the three tabs after login, the licence warning and the database gate. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Same launcher intent that Launcher.start builds; it is kept here because the database test
     * needs create() alone rather than the full setup().
     */
    private static final Intent MAIN = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void deviceWithPlayServicesAndPrintService() throws Exception {
        // Each test starts with no logged-in user; the null-user checks at the end of two tests
        // depend on it.
        WorkspaceHolder.getScriptInstance().logOff();
        DeviceApps.install();
    }

    @Test
    public void rightPasswordOpensTheThreeTabs() {
        SalesActivity activity = Launcher.start();
        assertTrue(activity.loginDialog.isShowing());
        Launcher.logIn(activity, "DEMO", "demo");
        assertFalse(activity.loginDialog.isShowing());
        TabLayout tabs = activity.findViewById(com.garbevo.takuin.app.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, activity.pager.getAdapter().getItemCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof unnamed.SalesFragment);
        // The pager creates a page's fragment only when the page is shown, so pages 1 and 2 are
        // visited before the fragment list is read at index 2. The looper is idled after each turn
        // so the fragment transactions run.
        for (int page = 1; page < 3; page++) {
            activity.pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof unnamed.SettingsFragment);
        assertTrue(activity.settingsMenuItem != null && activity.searchMenuItem != null);

        // Back leads to the first tab, and from there, with an empty ticket, logs off and exits.
        activity.onBackPressed();
        // Turning back to the first page is not finished at once, so the clock advances 200 ms
        // before the current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(0, activity.pager.getCurrentItem());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(WorkspaceHolder.getScriptInstance().user);
    }

    @Test
    public void wrongPasswordIsRefused() {
        SalesActivity activity = Launcher.start();
        // Launcher.logIn does not stop at the first spinner entry containing the name, so the
        // selection ends on the last entry that matches.
        Launcher.logIn(activity, "DEMO", "wrong");
        assertTrue(activity.loginDialog.isShowing());
        assertEquals(1, activity.loginAttempts);
        assertNull(WorkspaceHolder.getScriptInstance().user);
    }

    @Test
    public void anEndedLicenceIsToldAsEnded() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running into
        // the next test.
        standin.AppServerStandIn.start();
        try {
            LicensedDevice.set();
            Launcher.logIn(Launcher.start(), "Ana", "ana");
            // The expiry toast is checked through LicensedDevice.await rather than straight after
            // logIn, since it may appear only later.
            assertTrue(LicensedDevice.await(() -> ShadowToast.showedToast("Your licence expired on 02.01.2000.")));
            LicensedDevice.settle();
        } finally {
            standin.AppServerStandIn.stop();
        }
    }

    @Test
    public void unopenableDatabaseOpensTheUnavailableScreen() {
        // A database from a newer version can't be downgraded to 28.
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(
            RuntimeEnvironment.getApplication().getDatabasePath("takuin"), null);
        // SQLiteOpenHelper's default onDowngrade throws when the stored version is above the one
        // being opened, and that failure is what sends the activity to the unavailable screen.
        newer.setVersion(99);
        newer.close();
        // Only create() runs, because the activity starts the unavailable screen and finishes
        // during onCreate.
        SalesActivity activity = Robolectric.buildActivity(SalesActivity.class, MAIN).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatabaseUnavailableActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        DatabaseUnavailableActivity gate = Robolectric.buildActivity(DatabaseUnavailableActivity.class, next).setup().get();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gate.isFinishing());
    }
}
