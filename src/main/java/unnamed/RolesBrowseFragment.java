/*
 * A roles list screen built on SelectionListFragment. findListView reads every role from the
 * logged user's database, logs access findings for each one, and binds the list to a new
 * RoleAdapter. reloadItems repeats the same query into that adapter. onResume sets the two flags
 * that canAdd, supportsPicking and supportsEditing report, before the base resume runs. loadItem
 * fetches one role by its roleId extra, and saveItem deletes the role with the given id. onReload,
 * onSave and onValidate do no work and return false or null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.interfaces.PageSwitchListener;
import com.garbevo.takuinsharedlib.model.RoleAccessAudit;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import java.util.ArrayList;

public abstract class RolesBrowseFragment extends SelectionListFragment<RoleModel> implements DBFormCallback, PageSwitchListener {
    /**
     * Set by findListView. OnPageSwitch and reloadItems dereference it, so they need findListView
     * to have run first.
     */
    public ListView rolesList;
    /**
     * Registered only on an adapter created while this is non-null. Setting it later does not
     * reach an existing adapter.
     */
    public DataChangeObserver dataSetObserver;

    @Override
    public final void OnPageSwitch() {
        // The list's window token is used only to dismiss the soft keyboard when the page changes.
        final InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(rolesList.getWindowToken(), 0);
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final boolean canAdd() {
        // Adding is allowed exactly when editing is, which follows the user's edit-roles
        // permission.
        return selectionEnabled;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(LayoutRes.fragment_role_browser, container, false);
    }

    @Override
    public final boolean onReload(final SQLiteDatabase database, final Context context) {
        return false;
    }

    @Override
    public final void onResume() {
        // Without browse permission picking and editing are turned off.
        if (loggedUser.canBrowseRoles()) {
            // With browse rights, picking is always on and editing follows canEditRoles. For
            // example, a user who can browse but not edit gets picking true and editing false.
            selectAllPending = true;
            selectionEnabled = loggedUser.canEditRoles();
        } else {
            selectAllPending = false;
            selectionEnabled = false;
        }
        // The flags are set before super.onResume, so anything the base resume reads through them
        // already reflects the current user.
        super.onResume();
    }

    @Override
    public final boolean onSave(final SQLiteDatabase database) {
        return false;
    }

    @Override
    public final String onValidate(final SQLiteDatabase database) {
        return null;
    }

    // Logs roles that have no access but still reach protected screens.
    public static void logRoleFindings(final ArrayList<RoleModel> rolesList) {
        // A null list returns at once; an empty list logs nothing.
        if (rolesList == null) return;
        for (final RoleModel role : rolesList) {
            final RoleAccessAudit.Finding finding = RoleAccessAudit.findNoAccessButReachable(
                    role.getName(),
                    role.getAPPermissions());

            // Only roles with a non-empty finding produce a log line, one info line per role.
            if (!finding.isEmpty()) {
                Log.i("RolesBrowser_Fragment", finding.toLogLine());
            }
        }
    }

    @Override
    public final AbsListView findListView(final View view) {
        this.rolesList = view.findViewById(ViewIds.listRoles);
        final FragmentActivity activity = requireActivity();
        // try-with-resources closes the helper as soon as the adapter is built. The adapter
        // receives the role list, not the database.
        try (final SQLiteOpenHelper helper = loggedUser.getDbCreator().createHandler(activity)) {
            final SQLiteDatabase db = helper.getReadableDatabase();
            final RoleSqlite roleSqlite = new RoleSqlite(db);
            final ArrayList<RoleModel> rolesList = roleSqlite.getAll();
            logRoleFindings(rolesList);
            final RoleAdapter rolesAdapter = new RoleAdapter(activity, LayoutRes.selectable_list_row, rolesList);
            this.rolesList.setAdapter(rolesAdapter);
            if (dataSetObserver != null) {
                rolesAdapter.registerDataSetObserver(dataSetObserver);
            }
        }
        return this.rolesList;
    }

    @Override
    public final Object loadItem(final SQLiteDatabase database, final Intent data) {
        // A missing roleId extra is passed on as null. Any exception from the lookup is logged,
        // and null is returned.
        final String roleId = data.getStringExtra("roleId");
        RoleModel role = null;
        try {
            role = new RoleSqlite(database).get(roleId);
        } catch (final Exception e) {
            Log.e("RolesBrowser_Fragment", "addItem", e);
        }
        return role;
    }

    @Override
    public final void updateItem(final SQLiteDatabase database, final Object object) {
        final RoleModel role = (RoleModel) object;
        try {
            new RoleSqlite(database).get(role.getId());
        } catch (final Exception ignored) {
        }
    }

    @Override
    public final void reloadItems() {
        final FragmentActivity activity = requireActivity();
        // Reuses the adapter from findListView. Any failure, including a missing adapter, is
        // logged under updateList, and the list keeps its previous items.
        final RoleAdapter roleAdapter = (RoleAdapter) rolesList.getAdapter();
        try {
            try (final SQLiteOpenHelper helper = loggedUser.getDbCreator().createHandler(activity)) {
                final SQLiteDatabase db = helper.getReadableDatabase();
                final RoleSqlite roleSqlite = new RoleSqlite(db);
                final ArrayList<RoleModel> rolesList = roleSqlite.getAll();
                logRoleFindings(rolesList);
                // The items are replaced first, then notifyDataSetChanged lets the list redraw
                // with the new rows.
                roleAdapter.setItems(rolesList);
                roleAdapter.notifyDataSetChanged();
            }
        } catch (final Exception e) {
            Log.e("RolesBrowser_Fragment", "updateList", e);
        }
    }

    @Override
    public final boolean supportsPicking() {
        // Picking tracks selectAllPending, which onResume sets from the user's browse rights.
        return selectAllPending;
    }

    @Override
    public final boolean supportsEditing() {
        return selectionEnabled;
    }

    @Override
    public final String getDeleteErrorMessage(final FragmentActivity activity) {
        // The text shown when a role cannot be deleted comes from a string resource.
        return activity.getString(StringResources.role_delete_constraint_error);
    }

    @Override
    public final void saveItem(final SQLiteDatabase database, final Object object) {
        // Removes the role with this id from the database.
        final RoleModel role = (RoleModel) object;
        new RoleSqlite(database).delete(role.getId());
    }
}
