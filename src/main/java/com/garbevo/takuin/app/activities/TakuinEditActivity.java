/*
 * Abstract base for edit screens on the shared EditActivity, adding the app's menu ids, settings
 * intent and database handler. As in the browse base, the user and role come from the
 * WorkspaceHolder script instance, and every permission check reads the role afresh. Unlike the
 * browse base, the receipt checks consult the role and stay overridable. The menu lookups
 * translate app resource ids into the action numbers the superclass works with, and sendToServer
 * posts one person or role row as JSON to the server.
 */
package com.garbevo.takuin.app.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import unnamed.Creator;
import unnamed.DatabaseHandler;
import unnamed.ErrorLogger;
import unnamed.UiUtils2;
import unnamed.WorkspaceHolder;

abstract public class TakuinEditActivity extends EditActivity implements ILoggedUser {

    /**
     * Returned by getDbCreator, one per activity instance.
     */
    public final Creator dbCreator = new Creator((byte) 21);

    @Override
    public final RoleModel getRole() {
        return (RoleModel) WorkspaceHolder.getScriptInstance().role;
    }

    @Override
    public final PersonModel getLoggedUser() {
        return (PersonModel) WorkspaceHolder.getScriptInstance().user;
    }

    // Maps the menu item to 0 = save, 1 = reload, 2 = settings
    @Override
    public final int getActionId(MenuItem item) {
        int id = item.getItemId();
        if (id == com.garbevo.takuin.app.R.id.action_save) {
            return 0;
        }
        if (id == com.garbevo.takuin.app.R.id.action_reload) {
            return 1;
        }
        if (id == com.garbevo.takuin.app.R.id.action_settings) {
            return 2;
        }
        // Any other item yields its own resource id unchanged.
        return item.getItemId();
    }

    @Override
    public final Intent getSettingsIntent() {
        return new Intent(this, SettingsActivity.class);
    }

    @Override
    public final MenuItem findSaveItem(Menu menu) {

        // Returns null when the inflated menu has no save item, as Menu.findItem does for an id it
        // does not hold.
        return menu.findItem(com.garbevo.takuin.app.R.id.action_save);
    }

    @Override
    public final MenuItem findReloadItem(Menu menu) {
        return menu.findItem(com.garbevo.takuin.app.R.id.action_reload);
    }

    // Main navigation
    @Override
    public final boolean canBrowseUsers() {
        return RoleModel.hasPermission(getRole(), "UsersBrowseActivity");
    }

    @Override
    public final boolean canEditUsers() {
        return RoleModel.hasEditPermission(getRole(), "UsersBrowseActivity");
    }

    @Override
    public final boolean canBrowseRoles() {
        return ErrorLogger.canBrowseRoles(this);
    }

    @Override
    public final boolean canEditRoles() {
        return ErrorLogger.canEditRoles(this);
    }

    // Receipt navigation
    @Override
    public boolean canBrowseReceipts() {
        // Not final, so a subclass can replace this check; "InvoiceBrowserActivity" is the
        // permission key for both browsing and editing receipts.
        return RoleModel.hasPermission(getRole(), "InvoiceBrowserActivity");
    }

    @Override
    public boolean canEditReceipts() {
        return RoleModel.hasEditPermission(getRole(), "InvoiceBrowserActivity");
    }

    @Override
    public boolean canEditReceiptPrint() {
        // Printing is checked under its own key, "EditReceiptFragment", and needs edit rights.
        return RoleModel.hasEditPermission(getRole(), "EditReceiptFragment");
    }

    @Override
    public final IDatabaseHandlerCreator getDbCreator() {
        return dbCreator;
    }

    @Override
    public final DatabaseHandler getDatabaseHandler() {
        // Builds a new handler on every call instead of reusing one.
        return new TakuinDatabaseHandler(this);
    }

    @Override
    public final void updateRole(SQLiteDatabase db, String roleName) {
        // The parameter is named roleName here and roleId elsewhere. Either way the string goes
        // unchanged to updateRole.
        WorkspaceHolder.getScriptInstance().updateRole(db, roleName);
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, PersonModel model) {
        // Failures are logged under the tag "TakuinEditActivity" and not rethrown.
        try {
            HTTPService httpService = new HTTPService(context);
            PersonSqlite dbUser = new PersonSqlite(db);
            httpService.postDataToServer(null, "uploadDeviceData.php",
                UiUtils2.wrapJson(dbUser.getAsJsonObject(model.getId()), "people"),
                new TakuinUploadListener("people", "_id = ?", new String[]{model.getId()}));
        } catch (Exception e) {
            Log.e("TakuinEditActivity", "sendToServer: ", e);
        }
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, RoleModel model) {
        // No catch here, so exceptions from HTTPService, the JSON read or the post propagate to
        // the caller.
        HTTPService httpService = new HTTPService(context);
        RoleSqlite dbRole = new RoleSqlite(db);
        httpService.postDataToServer(null, "uploadDeviceData.php",
            UiUtils2.wrapJson(dbRole.getJsonObject(model.getId()), "roles"),
            new TakuinUploadListener("roles", "_id = ?", new String[]{model.getId()}));
    }
}
