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
import androidx.viewpager2.widget.ViewPager2;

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
import org.robolectric.RuntimeEnvironment;

import com.garbevo.takuin.app.activities.TakuinRoleEditActivity;
import com.garbevo.takuinsharedlib.db.PermissionRow;
import com.garbevo.takuinsharedlib.io.SHA;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import standin.AppServerStandIn;
import unnamed.RoleEditFragment;
import unnamed.UserEditFragment;
import unnamed.UserRolesFragment;
import unnamed.WorkspaceHolder;

/** Users, roles and their permissions. */
@RunWith(RobolectricTestRunner.class)
public class UsersRolesTest {

    private AppServerStandIn server;
    private SQLiteDatabase db;

    @Before
    public void licensedDevice() throws Exception {
        server = AppServerStandIn.start();
        db = LicensedDevice.set();
        DeviceApps.install();
        WorkspaceHolder.getScriptInstance().logOff();
    }

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /**
     * Builds the screen through setup, then drains the main looper so posted loading work has run
     * before the test reads views.
     */
    private static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newUserWithANewRoleSeesOnlyWhatTheRoleAllows() throws Exception {
        Intent users = Launcher.maintenance("Administrator", "admin", R.id.btnUsers);
        assertEquals(TakuinUsersBrowseActivity.class.getName(), users.getComponent().getClassName());
        TakuinUsersBrowseActivity browser = open(TakuinUsersBrowseActivity.class, users);
        assertTrue(shadowOf(browser).clickMenuItem(R.id.action_add));
        // The add menu starts the editor for a result; the intent is taken from the shadow so the
        // editor can be built by hand.
        Intent add = shadowOf(browser).getNextStartedActivityForResult().intent;

        TakuinUserEditActivity editor = open(TakuinUserEditActivity.class, add);
        // The roles tab lists the roles.
        ((ViewPager2) editor.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2 tags its pages "f" plus the position, so the roles tab at position 1 is "f1";
        // a fresh device lists three roles there.
        assertEquals(3, ((UserRolesFragment) editor.getSupportFragmentManager().findFragmentByTag("f1")).rolesList.getCount());
        // A role added there, which may only use the stock, is offered at once on the user tab.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_add));
        Intent addRole = shadowOf(editor).getNextStartedActivityForResult().intent;
        TakuinRoleEditActivity roleEditor = open(TakuinRoleEditActivity.class, addRole);
        RoleEditFragment role = (RoleEditFragment) roleEditor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        role.nameField.setText("Konobar");
        // Every row is assigned, so only the modules whose name ends in StockActivity stay
        // available and all others are switched off.
        role.permissionAdapter.rows.forEach(r -> ((PermissionRow) r).available = ((PermissionRow) r).module.endsWith("StockActivity"));
        assertTrue(shadowOf(roleEditor).clickMenuItem(R.id.action_save));
        // The role editor's result is handed back by hand so the user page reloads its role
        // spinner and offers the new role.
        shadowOf(editor).receiveResult(addRole, android.app.Activity.RESULT_OK, shadowOf(roleEditor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        UserEditFragment page = (UserEditFragment) editor.getSupportFragmentManager().findFragmentByTag("f0");
        page.nameField.setText("Iva");
        page.passwordField.setText("iva");
        page.oibField.setText("69435151530");
        Spinner roles = page.roleSpinner;
        // Selects by name because the new role's position in the spinner is not fixed.
        for (int i = 0; i < roles.getCount(); i++) {
            if (((RoleModel) roles.getItemAtPosition(i)).getName().equals("Konobar")) roles.setSelection(i);
        }
        assertEquals("Konobar", ((RoleModel) roles.getSelectedItem()).getName());
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        shadowOf(Looper.getMainLooper()).idle();
        // The editor finishing shows that validation passed and the save went through.
        assertTrue(editor.isFinishing());
        // The upload runs in the background, so the server's people table is awaited until the new
        // name appears in it.
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "people").toString().contains("Iva")));

        WorkspaceHolder.getScriptInstance().logOff();
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, "Iva", "iva");
        sales.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = sales.getSupportFragmentManager().findFragmentByTag("f2").getView();
        // The maintenance tab is page "f2"; with the stock-only role, of these three buttons only
        // the stock one is enabled.
        assertFalse(tab.findViewById(R.id.btnUsers).isEnabled());
        assertTrue(tab.findViewById(R.id.btnStock).isEnabled());
        assertFalse(tab.findViewById(R.id.btnInvoices).isEnabled());
        assertEquals("Iva", WorkspaceHolder.getScriptInstance().user.getName());
    }

    @Test
    public void roleMayNotRemoveItsOwnRightToEditRoles() throws Exception {
        // Reads the admin role template from assets, so the new role starts with what the template
        // grants, including browse and edit on roles.
        String admin = new String(RuntimeEnvironment.getApplication().getAssets().open("templates/role_admin.xml").readAllBytes());
        RoleModel lead = new RoleSqlite(db).insert("Lead", admin);
        // The password is stored as the hex of its SHA-256 hash, the same form the third test
        // reads back.
        new PersonSqlite(db).insert(new PersonModel("4", "Ivo", SHA.bin2hex(SHA.getHashSHA256("ivo")),
                lead, true, null, "69435151530", 0));
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, "Ivo", "ivo");
        // The edit intent for the role is built by a fresh UserRolesFragment, without going
        // through the browser screens.
        TakuinRoleEditActivity editor = open(TakuinRoleEditActivity.class, new UserRolesFragment().createEditIntent(sales, lead));
        RoleEditFragment form = (RoleEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The form shows sixteen permission rows, and the loop checks that each has a non-empty
        // display name.
        assertEquals(16, form.permissionAdapter.rows.size());
        for (int i = 0; i < form.permissionAdapter.getCount(); i++) assertFalse(((PermissionRow) form.permissionAdapter.getItem(i)).name.isEmpty());
        // The roles-browse row must be both available and editable here, or the refusal below
        // would not apply.
        PermissionRow roles = form.findBrowsePermission();
        assertTrue(roles.available && roles.edit);

        // Dropping the edit right on its own role is refused, and nothing is saved or sent.
        roles.edit = false;
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        // The editor staying open shows the save was refused; the next two checks show nothing was
        // stored or sent.
        assertFalse(editor.isFinishing());
        assertTrue(new RoleSqlite(db).get(lead.getId()).hasEditPermission("RolesBrowseActivity"));
        assertFalse(server.requests().contains("uploadDeviceData.php?" + LicensedDevice.SERIAL));

        // Another change to its own role is saved, takes effect for the logged user and is uploaded.
        roles.edit = true;
        // Restores the edit right first so this save is allowed, then switches off every module
        // ending in StockActivity.
        form.permissionAdapter.rows.stream().filter(r -> ((PermissionRow) r).module.endsWith("StockActivity"))
                .forEach(r -> ((PermissionRow) r).available = false);
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        assertTrue(editor.isFinishing());
        // Checks the workspace's in-memory role, so the change applies to the logged-in user
        // without a new login.
        assertFalse(RoleModel.hasPermission(WorkspaceHolder.getScriptInstance().role, "com.garbevo.takuin.app.activities.StockActivity"));
        assertTrue(LicensedDevice.await(() -> server.requests().contains("uploadDeviceData.php?" + LicensedDevice.SERIAL)));
    }

    @Test
    public void administratorChangesOwnPasswordAndKeepsTheAdminRole() throws Exception {
        // This call performs the administrator login; the editor is then opened directly for
        // person id "1".
        Launcher.maintenance("Administrator", "admin", R.id.btnUsers);
        TakuinUserEditActivity editor = open(TakuinUserEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakuinUserEditActivity.class).putExtra("personId", "1"));
        UserEditFragment page = (UserEditFragment) editor.getSupportFragmentManager().findFragmentByTag("f0");
        page.passwordField.setText("novo");
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        PersonModel admin = new PersonSqlite(db).get("1");
        // The role id stays "1", and the password becomes the hex SHA-256 of the new text.
        assertEquals("1", admin.getRoleModel().getId());
        assertEquals(SHA.bin2hex(SHA.getHashSHA256("novo")), admin.getPassword());
    }
}
