/*
 * Users list on the shared UsersBrowseActivity that places a UserEditLauncherFragment in the
 * fragment container and hands it the activity's dirtyObserver. The user and role come from the
 * WorkspaceHolder script instance. User permissions are checked on the role, role permissions
 * through ErrorLogger, and receipt navigation is off. The sendToServer overloads post one person
 * or role row as JSON via HTTPService.
 */
package com.garbevo.takuin.app.activities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuinsharedlib.activities.UsersBrowseActivity;
import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import unnamed.Creator;
import unnamed.ErrorLogger;
import androidx.fragment.app.FragmentManager;
import unnamed.UiUtils2;
import unnamed.UserEditLauncherFragment;
import unnamed.WorkspaceHolder;
import androidx.fragment.app.FragmentTransaction;

public class TakuinUsersBrowseActivity
    extends UsersBrowseActivity
    implements ILoggedUser
{
    /**
     * Handed out by getDbCreator, one per activity instance.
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation with no savedInstanceState check, so after recreation a new
        // fragment replaces the one the fragment manager restored.
        UserEditLauncherFragment fragment = new UserEditLauncherFragment();
        // The launch intent's extras become the fragment's arguments; null extras leave it with
        // none.
        fragment.setArguments(getIntent().getExtras());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fTransaction = manager.beginTransaction();
        fTransaction.replace(R.id.fragment, fragment, null);
        // commit is asynchronous, so the fragment is not attached yet when this method returns.
        fTransaction.commit();

        // Set after commit but before the queued transaction executes, so the field is already in
        // place when the fragment attaches.
        fragment.dirtyObserver = dirtyObserver;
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
        // Final false, so receipt navigation never appears here.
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
        // The role id is passed unchanged to the shared script instance.
        WorkspaceHolder.getScriptInstance().updateRole(db, roleId);
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, PersonModel model) {
        try {
            // Failures are logged under this class's simple name and swallowed.
            HTTPService httpService = new HTTPService(context);
            PersonSqlite dbUser = new PersonSqlite(db);
            httpService.postDataToServer(null, "uploadDeviceData.php",
                UiUtils2.wrapJson(dbUser.getAsJsonObject(model.getId()), "people"),
                new TakuinUploadListener("people", "_id = ?", new String[]{model.getId()}));
        } catch (Exception e) {
            Log.e(TakuinUsersBrowseActivity.class.getSimpleName(), "sendToServer: ", e);
        }
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, RoleModel model) {
        // Exceptions here are not caught and reach the caller.
        HTTPService httpService = new HTTPService(context);
        RoleSqlite dbRole = new RoleSqlite(db);
        httpService.postDataToServer(null, "uploadDeviceData.php",
            UiUtils2.wrapJson(dbRole.getJsonObject(model.getId()), "roles"),
            new TakuinUploadListener("roles", "_id = ?", new String[]{model.getId()}));
    }
}
