/*
 * User editor on the shared UserEditActivity, supplying the role list fragment, the user fragment,
 * the app's database handler and the settings screen. The signed-in user and role come from the
 * WorkspaceHolder script instance, and every permission check reads the role anew. That includes
 * the receipt checks under "InvoiceBrowserActivity" and "EditReceiptFragment". sendToServer
 * uploads one person or role row as JSON through HTTPService.
 */
package com.garbevo.takuin.app.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuinsharedlib.activities.UserEditActivity;
import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import unnamed.Creator;
import unnamed.DatabaseHandler;
import unnamed.ErrorLogger;
import unnamed.RolesBrowseFragment;
import unnamed.UiUtils2;
import unnamed.UserEditFragment;
import unnamed.UserRolesFragment;
import unnamed.WorkspaceHolder;

public class TakuinUserEditActivity extends UserEditActivity implements ILoggedUser {

    /**
     * Handed out by getDbCreator.
     */
    public final Creator dbCreator = new Creator((byte) 21);

    @Override
    public final PersonModel getLoggedUser() {
        return (PersonModel) WorkspaceHolder.getScriptInstance().user;
    }

    @Override
    public final RoleModel getRole() {
        return (RoleModel) WorkspaceHolder.getScriptInstance().role;
    }

    @Override
    public final RolesBrowseFragment getRolesFragment() {
        // A fresh UserRolesFragment is returned on each call, typed as the RolesBrowseFragment
        // this method declares.
        return new UserRolesFragment();
    }

    @Override
    public final UserEditFragment getUserFragment() {
        UserEditFragment userFragment = new UserEditFragment();
        // The user page is editable only with edit permission on "UsersBrowseActivity". The
        // value is read once, here at creation.
        userFragment.viewsEnabled = canEditUsers();
        return userFragment;
    }

    @Override
    public final Intent getSettingsIntent() {
        return new Intent(this, SettingsActivity.class);
    }

    @Override
    public final boolean canBrowseUsers() {
        // Browse and edit rights on users share the key "UsersBrowseActivity"; edit is checked
        // separately through hasEditPermission.
        return RoleModel.hasPermission(getRole(), "UsersBrowseActivity");
    }

    @Override
    public final boolean canEditUsers() {
        return RoleModel.hasEditPermission(getRole(), "UsersBrowseActivity");
    }

    @Override
    public final boolean canBrowseRoles() {
        // Role rights are delegated to ErrorLogger with this activity passed in.
        return ErrorLogger.canBrowseRoles(this);
    }

    @Override
    public final boolean canEditRoles() {
        return ErrorLogger.canEditRoles(this);
    }

    // Receipts
    @Override
    public final boolean canBrowseReceipts() {
        // Unlike the browse screens, receipt rights here come from the role, not a constant false.
        return RoleModel.hasPermission(getRole(), "InvoiceBrowserActivity");
    }

    @Override
    public final boolean canEditReceipts() {
        return RoleModel.hasEditPermission(getRole(), "InvoiceBrowserActivity");
    }

    @Override
    public final boolean canEditReceiptPrint() {
        return RoleModel.hasEditPermission(getRole(), "EditReceiptFragment");
    }

    @Override
    public final IDatabaseHandlerCreator getDbCreator() {
        return dbCreator;
    }

    @Override
    public final DatabaseHandler getDatabaseHandler() {
        // A new TakuinDatabaseHandler for each call, bound to this activity.
        return new TakuinDatabaseHandler(this);
    }

    @Override
    public final void updateRole(SQLiteDatabase db, String roleId) {
        // Role changes go through the shared script instance, whose role field getRole reads.
        WorkspaceHolder.getScriptInstance().updateRole(db, roleId);
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, PersonModel model) {
        // Exceptions in the person upload are logged and dropped; the caller is not told.
        try {
            HTTPService httpService = new HTTPService(context);
            PersonSqlite dbUser = new PersonSqlite(db);
            httpService.postDataToServer(null, "uploadDeviceData.php",
                UiUtils2.wrapJson(dbUser.getAsJsonObject(model.getId()), "people"),
                new TakuinUploadListener("people", "_id = ?", new String[]{model.getId()}));
        } catch (Exception e) {
            Log.e("TakuinUserEditActivity", "sendToServer", e);
        }
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, RoleModel model) {
        // This overload lets exceptions propagate to the caller.
        HTTPService httpService = new HTTPService(context);
        RoleSqlite dbRole = new RoleSqlite(db);
        httpService.postDataToServer(null, "uploadDeviceData.php",
            UiUtils2.wrapJson(dbRole.getJsonObject(model.getId()), "roles"),
            new TakuinUploadListener("roles", "_id = ?", new String[]{model.getId()}));
    }
}
