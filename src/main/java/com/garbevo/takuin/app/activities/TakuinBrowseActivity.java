/*
 * Base activity for browse screens that answers the ILoggedUser queries from the shared
 * WorkspaceHolder script instance, whose role and user fields hold the signed-in state. User
 * permissions are checked on that role under the key "UsersBrowseActivity", role permissions go
 * through ErrorLogger, and receipt navigation is switched off. A settings menu item opens
 * SettingsActivity. The two sendToServer overloads each read one person or role row from SQLite as
 * JSON and post it through HTTPService with a TakuinUploadListener.
 */
package com.garbevo.takuin.app.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import unnamed.Creator;
import unnamed.ErrorLogger;
import unnamed.UiUtils2;
import unnamed.WorkspaceHolder;

public class TakuinBrowseActivity extends AppCompatActivity implements ILoggedUser {

    /**
     * Handed out by getDbCreator, one instance per activity, built with a fixed byte argument.
     */
    public final Creator dbCreator = new Creator((byte) 21);

    @Override
    public final RoleModel getRole() {
        // Reads the shared role on every call instead of caching it, so each permission check
        // below sees the current value; the cast fails if the field holds another type.
        return (RoleModel) WorkspaceHolder.getScriptInstance().role;
    }

    @Override
    public final PersonModel getLoggedUser() {
        return (PersonModel) WorkspaceHolder.getScriptInstance().user;
    }

    // Navigation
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

    // Receipts
    @Override
    public final boolean canBrowseReceipts() {
        // Final and constant false, so no browse screen built on this class offers receipt
        // navigation.
        return false;
    }

    @Override
    public final boolean canEditReceipts() {
        return false;
    }

    @Override
    public final boolean canEditReceiptPrint() {
        return false;
    }

    @Override
    public final IDatabaseHandlerCreator getDbCreator() {
        return dbCreator;
    }

    @Override
    public final void updateRole(SQLiteDatabase db, String roleId) {
        WorkspaceHolder.getScriptInstance().updateRole(db, roleId);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Consumes the settings item by returning true; every other item goes on to the
        // superclass.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, PersonModel model) {
        // Exceptions from building the JSON or starting the post are logged and swallowed, so the
        // caller gets no signal of failure.
        try {
            HTTPService httpService = new HTTPService(context);
            PersonSqlite dbUser = new PersonSqlite(db);
            // The listener gets the table name, a selection and the row id, naming the same row
            // whose JSON is sent.
            httpService.postDataToServer(null, "uploadDeviceData.php",
                    UiUtils2.wrapJson(dbUser.getAsJsonObject(model.getId()), "people"),
                    new TakuinUploadListener("people", "_id = ?", new String[]{model.getId()}));
        } catch (Exception e) {
            Log.e(TakuinBrowseActivity.class.getSimpleName() + ".sendToServer", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, RoleModel model) {
        // Unlike the person overload this has no catch, so exceptions reach the caller.
        HTTPService httpService = new HTTPService(context);
        RoleSqlite dbRole = new RoleSqlite(db);
        httpService.postDataToServer(null, "uploadDeviceData.php",
                UiUtils2.wrapJson(dbRole.getJsonObject(model.getId()), "roles"),
                new TakuinUploadListener("roles", "_id = ?", new String[]{model.getId()}));
    }
}
