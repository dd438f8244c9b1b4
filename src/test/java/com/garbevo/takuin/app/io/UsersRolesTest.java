package com.garbevo.takuin.app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TakuinUserEditActivity;
import com.garbevo.takuin.app.activities.TakuinUsersBrowseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.garbevo.takuinsharedlib.model.RoleModel;

import standin.AppServerStandIn;
import unnamed.UserEditFragment;
import unnamed.WorkspaceHolder;

/** Job 16: users, roles and their permissions. */
@RunWith(RobolectricTestRunner.class)
public class UsersRolesTest {

    private AppServerStandIn server;
    private SQLiteDatabase db;

    @Before
    public void licensedDevice() throws Exception {
        server = AppServerStandIn.start();
        db = LicensedDevice.set();
        DeviceApps.install();
        WorkspaceHolder.getScriptInstance().logOff2();
    }

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    private static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newUserWithTheUserRoleSeesOnlyWhatTheRoleAllows() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Intent users = Launcher.maintenance("Administrator", "admin", R.id.btnUsers);
        assertEquals(TakuinUsersBrowseActivity.class.getName(), users.getComponent().getClassName());
        TakuinUsersBrowseActivity browser = open(TakuinUsersBrowseActivity.class, users);
        assertTrue(shadowOf(browser).clickMenuItem(R.id.action_add));
        Intent add = shadowOf(browser).getNextStartedActivityForResult().intent;

        TakuinUserEditActivity editor = open(TakuinUserEditActivity.class, add);
        UserEditFragment page = (UserEditFragment) editor.getSupportFragmentManager().findFragmentByTag("f0");
        page.nameField.setText("Iva");
        page.passwordField.setText("iva");
        page.oibField.setText("69435151530");
        Spinner roles = page.roleSpinner;
        for (int i = 0; i < roles.getCount(); i++) {
            if (((RoleModel) roles.getItemAtPosition(i)).getName().equals(editor.getString(R.string.role_user))) roles.setSelection(i);
        }
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "people").toString().contains("Iva")));

        WorkspaceHolder.getScriptInstance().logOff2();
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, "Iva", "iva");
        sales.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = sales.getSupportFragmentManager().findFragmentByTag("f2").getView();
        assertFalse(tab.findViewById(R.id.btnUsers).isEnabled());
        assertFalse(tab.findViewById(R.id.btnStock).isEnabled());
        assertFalse(tab.findViewById(R.id.btnInvoices).isEnabled());
        assertEquals("Iva", WorkspaceHolder.getScriptInstance().user.getName());
    }
}
