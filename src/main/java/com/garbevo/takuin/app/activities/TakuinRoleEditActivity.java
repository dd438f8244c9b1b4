/*
 * Role editor on the shared RoleEditActivity that hosts a RoleEditFragment and supplies the
 * permission rows it lists. getRoleIds loads those rows by SAX parsing the asset
 * templates/app_modules.xml, then hides the rows of com.garbevo modules outside takuin. User and
 * role come from the WorkspaceHolder script instance as in the other activities, users and roles
 * are gated by permission checks, and receipt navigation is off. The sendToServer overloads upload
 * one person or role row as JSON.
 */
package com.garbevo.takuin.app.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuinsharedlib.activities.RoleEditActivity;
import com.garbevo.takuinsharedlib.db.PermissionRow;
import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import unnamed.Creator;
import unnamed.DatabaseHandler;
import unnamed.ErrorLogger;
import androidx.fragment.app.FragmentManager;
import unnamed.PermissionXmlHandler;
import unnamed.RoleEditFragment;
import unnamed.UiUtils2;
import unnamed.WorkspaceHolder;
import androidx.fragment.app.FragmentTransaction;

public class TakuinRoleEditActivity extends RoleEditActivity implements ILoggedUser {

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

    @Override
    public final HashSet getRoleIds() {
        // Stays empty if parsing fails, because the handler's rows are taken only after parse
        // returns normally; the filter loop then does nothing and an empty set is returned.
        HashSet result = new HashSet<>();
        // Read the permission rows of the app modules from the bundled template
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness is set on the factory before the parser is built, since factory
            // settings only apply to parsers created afterwards.
            factory.setNamespaceAware(true);
            XMLReader xmlReader = factory.newSAXParser().getXMLReader();
            PermissionXmlHandler handler = new PermissionXmlHandler();
            // The handler is given this activity before parse, the only point at which its
            // callbacks run.
            handler.activity = this;
            xmlReader.setContentHandler(handler);
            // try-with-resources closes the asset stream whether parse succeeds or throws.
            try (InputStream stream = getAssets().open("templates/app_modules.xml")) {
                xmlReader.parse(new InputSource(stream));
            }
            // The handler's own set is returned and then changed in place, not a copy.
            result = handler.permissionRows;
        } catch (ParserConfigurationException e) {
            Log.e("SAX XML", "sax parse error", e);
        } catch (SAXException e) {
            Log.e("SAX XML", "sax error", e);
        } catch (IOException e) {
            Log.e("SAX XML", "sax parse io error", e);
        }
        // Hide the permissions of com.garbevo modules other than takuin
        for(Object row : result) {
            // Every element must be a PermissionRow; anything else throws ClassCastException here.
            PermissionRow row2 = (PermissionRow) row;
            // Matches on ".takuin." with both dots. "com.garbevo.takuin.app.X" stays visible, but
            // "com.garbevo.takuinsharedlib.X" and "com.garbevo.other.Y" are hidden. Modules
            // outside com.garbevo are never hidden.
            if (row2.module.startsWith("com.garbevo") &&
                    !row2.module.contains(".takuin.")) {
                // Rows are only hidden, not removed, so the returned set still holds them.
                row2.visible = false;
            }
        }
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and replacing it here would discard the restored one and its state.
        if (savedInstanceState == null) {
            Fragment fragment = new RoleEditFragment();
            // The fragment takes the launching intent's extras as its arguments; when getExtras is
            // null it gets none.
            fragment.setArguments(getIntent().getExtras());
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fTransaction = manager.beginTransaction();
            // Replaces whatever sits in the container with id fragment, without a tag.
            fTransaction.replace(com.garbevo.takuin.app.R.id.fragment, fragment, null);
            fTransaction.commit();
        }
    }

    @Override
    public final Intent getSettingsIntent() {
        return new Intent(this, SettingsActivity.class);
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
    public final boolean canBrowseReceipts() {
        // Final false: receipt navigation is never offered from the role editor.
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
    public final DatabaseHandler getDatabaseHandler() {
        return new TakuinDatabaseHandler(this);
    }

    @Override
    public final void updateRole(SQLiteDatabase db, String roleName) {
        // Passes the string unchanged to the shared script instance.
        WorkspaceHolder.getScriptInstance().updateRole(db, roleName);
    }

    @Override
    public final void sendToServer(Context context, SQLiteDatabase db, PersonModel model) {
        // Logged failures use the tag "TakuinUserEditActivity", the same tag that class logs
        // under.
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
        // Exceptions are not caught here and reach the caller.
        HTTPService httpService = new HTTPService(context);
        RoleSqlite dbRole = new RoleSqlite(db);
        httpService.postDataToServer(null, "uploadDeviceData.php",
            UiUtils2.wrapJson(dbRole.getJsonObject(model.getId()), "roles"),
            new TakuinUploadListener("roles", "_id = ?", new String[]{model.getId()}));
    }
}
