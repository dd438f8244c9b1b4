/*
 * Edits a role's name and per-module permissions shown in a list, then validates and stores them.
 * onViewCreated loads the role named by the activity's roleId and fills the adapter either fresh
 * or from saved state. onValidate checks the name and blocks edits that would lock the current
 * user out. onSave turns the adapter rows into XML, inserts or updates the role and sends it to
 * the server. The adapter's rows are the shared state read by validation, saving and
 * instance-state saving.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garbevo.takuinsharedlib.activities.RoleEditActivity;
import com.garbevo.takuinsharedlib.db.PermissionRow;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.model.RolePermissionMerge;
import com.garbevo.takuinsharedlib.model.RoleSelfLockoutGuard;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RoleEditFragment extends EnableableFragment implements DBFormCallback {
    /**
     * Assigned in onViewCreated, which the lifecycle runs before onResume dereferences it.
     */
    public ILoggedUser loggedUser = null;
    /**
     * Null while creating a new role; it decides between insert and update in onSave and picks the
     * duplicate-name query in onValidate.
     */
    public RoleModel role;
    public EditText nameField;
    public ListView permissionList;
    public RoleEditActivity activity;
    public PermissionRowAdapter permissionAdapter;

    public RoleEditFragment() {
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * Builds rows from the activity's permission set alone, with no role, sorts them with
     * ItemComparator built from byte 11 and applies the current enabled state.
     */
    public final void setupAdapter() {
        HashSet permissions = this.activity.getRoleIds();
        ArrayList rows = new ArrayList(permissions);
        this.permissionAdapter = new PermissionRowAdapter(this.activity, LayoutRes.permission_row, rows);
        this.permissionList.setAdapter(this.permissionAdapter);
        this.permissionAdapter.sort(new ItemComparator((byte) 11));
        this.permissionAdapter.enabled = this.viewsEnabled;
    }

    /**
     * Returns the first row whose module is RolesBrowseActivity, or null when there is no such
     * row.
     */
    public final PermissionRow findBrowsePermission() {
        Iterator inc = this.permissionAdapter.rows.iterator();

        PermissionRow row;
        do {
            if (!inc.hasNext()) {
                return null;
            }
            row = (PermissionRow) inc.next();
        } while (!"RolesBrowseActivity".equals(row.module));

        return row;
    }

    public final void restoreAdapter(Bundle savedInstanceState) {
        // Reads the rows that onSaveInstanceState wrote under the same "permissions" key.
        ArrayList rows = savedInstanceState.getParcelableArrayList("permissions");
        this.permissionAdapter = new PermissionRowAdapter(this.activity, LayoutRes.permission_row, rows);
        this.permissionList.setAdapter(this.permissionAdapter);
        this.permissionAdapter.sort(new ItemComparator((byte) 11));
        this.permissionAdapter.enabled = this.viewsEnabled;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_role_edit, null);
    }

    @Override
    public final boolean onReload(SQLiteDatabase db, Context context) {
        // A new role starts with an empty name and unmerged rows; an existing role merges its
        // stored permissions with the activity's set.
        if (this.role == null) {
            this.nameField.getText().clear();
            this.setupAdapter();
        } else {
            this.nameField.setText(this.role.getName());
            HashSet permissions = this.activity.getRoleIds();
            List merged = RolePermissionMerge.merge(permissions, this.role.getAPPermissions());
            ArrayList rows = new ArrayList(merged);
            this.permissionAdapter = new PermissionRowAdapter(this.activity, LayoutRes.permission_row, rows);
            this.permissionAdapter.notifyDataSetChanged();
            this.permissionList.setAdapter(this.permissionAdapter);
            this.permissionAdapter.sort(new ItemComparator((byte) 11));
            this.permissionAdapter.enabled = this.viewsEnabled;
        }

        // Puts the cursor after the last character of the loaded name.
        this.nameField.setSelection(this.nameField.getText().length());
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Editing rights are checked again on each resume, so the adapter and the name field
        // follow the logged-in user's current permission.
        this.viewsEnabled = this.loggedUser.canEditRoles();
        ArrayList nonEnableViews = new ArrayList();
        nonEnableViews.add(this.nameField);
        this.permissionAdapter.enabled = this.viewsEnabled;
        this.setViewsEnabled(nonEnableViews);
        // Removing before adding keeps a single registration, because EditText accepts the same
        // watcher more than once and would then notify it twice.
        this.nameField.removeTextChangedListener(this.activity.lifecycleCallbacks);
        this.nameField.addTextChangedListener(this.activity.lifecycleCallbacks);
    }

    @Override
    public final boolean onSave(SQLiteDatabase db) {
        int canSave = 1;
        String permissions = "";
        boolean valid = true;
        // Only an empty name is flagged here; a name made of spaces passes this check but fails
        // onValidate, which trims.
        if (this.nameField.getText().toString().isEmpty()) {
            this.nameField.setError(this.getString(StringResources.empty_field));
            valid = false;
        }

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("permission");
            doc.appendChild(rootElement);

            ArrayList aperm = this.permissionAdapter.rows;
            for (Iterator iterator = aperm.iterator(); iterator.hasNext(); ) {
                PermissionRow perm = (PermissionRow) iterator.next();
                String module = perm.module;
                String name = perm.resourceNameId;
                boolean edit = perm.edit;
                Element item = doc.createElement("item");
                item.setAttribute("name", module);
                Element resourceName = doc.createElement("resourceName");
                resourceName.appendChild(doc.createTextNode(name));
                Element mode = doc.createElement("edit");
                mode.appendChild(doc.createTextNode(String.valueOf(edit)));
                Element available = doc.createElement("access");
                available.appendChild(doc.createTextNode(String.valueOf(perm.available)));
                item.appendChild(resourceName);
                item.appendChild(mode);
                item.appendChild(available);
                rootElement.appendChild(item);
            }

            DOMSource domSource = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult streamResult = new StreamResult(writer);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.transform(domSource, streamResult);
            permissions = writer.toString();
        } catch (Exception e) {
            Log.e("CREATE XML PERMISSION", e.getMessage(), e);
        }

        // An empty result while rows exist means serialization failed, so saving is refused; an
        // empty result with no rows may still be saved.
        if (permissions.isEmpty() && !this.permissionAdapter.rows.isEmpty()) {
            canSave = 0;
        }

        if (valid && canSave != 0) {
            if (this.role == null) {
                RoleSqlite roleDb = new RoleSqlite(db);
                RoleModel newRole = roleDb.insert(this.nameField.getText().toString(), permissions);
                // The new id is written back so the activity refers to the inserted role.
                this.activity.roleId = newRole.getId();
                this.loggedUser.sendToServer(this.activity, db, newRole);
            } else {
                this.role.setName(this.nameField.getText().toString());
                this.role.setPermissions(permissions);
                RoleSqlite roleDb = new RoleSqlite(db);
                roleDb.update(this.role);
                // When the edited role is the logged-in user's own, updateRole is called with its
                // id so the role the user holds follows the change.
                if (this.loggedUser.getRole() != null && this.role.isSame(this.loggedUser.getRole().getId())) {
                    this.loggedUser.updateRole(db, this.role.getId());
                }

                this.loggedUser.sendToServer(this.activity, db, this.role);
            }
        }

        // False when the name is empty or serialization failed, in which case nothing is written.
        return valid && canSave != 0;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("permissions", this.permissionAdapter.rows);
    }

    @Override
    public final String onValidate(SQLiteDatabase db) {
        String name = this.nameField.getText().toString();
        if (name.trim().isEmpty()) {
            this.nameField.setError(this.getString(StringResources.empty_field));
            return this.getString(StringResources.correct_marked_fields);
        } else {
            RoleSqlite roleDb = new RoleSqlite(db);
            // A new role may not reuse any existing name; an existing role is checked only against
            // other roles, so keeping its own name passes.
            boolean exists = this.role == null ? roleDb.hasName(name) : roleDb.hasDuplicateName(name, this.role.getId());
            if (exists) {
                this.nameField.setError(this.getString(StringResources.name_taken));
                return this.getString(StringResources.name_taken);
            } else {
                RoleModel currentRole = this.loggedUser.getRole();
                // Guard inputs: whether the edited role is the logged-in user's, whether the
                // edited rows keep RolesBrowseActivity available and editable, and whether the
                // user is the built-in one.
                boolean editingCurrentRole = this.role != null && currentRole != null && this.role.isSame(currentRole.getId());
                PersonModel loggedUser = this.loggedUser.getLoggedUser();
                boolean isAdmin = loggedUser != null && loggedUser.isBuiltIn();
                PermissionRow browsePermission = this.findBrowsePermission();
                boolean hasBrowsePermission = browsePermission != null && browsePermission.available;
                PermissionRow browsePermission2 = this.findBrowsePermission();
                boolean canEditRoles = browsePermission2 != null && browsePermission2.edit;
                // Null means valid; otherwise the returned text is the error message.
                return RoleSelfLockoutGuard.wouldLockOutCurrentUser(editingCurrentRole, hasBrowsePermission, canEditRoles, isAdmin) ? this.getString(StringResources.role_self_lockout_error) : null;
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.activity = (RoleEditActivity) this.requireActivity();
        this.loggedUser = (ILoggedUser) this.activity;
        String roleId = this.activity.roleId;
        this.nameField = (EditText) view.findViewById(ViewIds.etRoleName);
        this.permissionList = (ListView) view.findViewById(ViewIds.listPermissions);

        try {
            // The handler comes from the activity's database creator; it is closed after loading
            // on both success and failure, and a failure is rethrown to the outer catch.
            SQLiteOpenHelper databaseHandler = this.loggedUser.getDbCreator().createHandler(this.activity);

            try {
                SQLiteDatabase db = databaseHandler.getReadableDatabase();
                // With a role id the role is loaded first; in both branches, rows come from the
                // database on first creation or from the saved bundle after recreation.
                if (roleId != null) {
                    RoleSqlite roleDb = new RoleSqlite(db);
                    this.role = roleDb.get(roleId);
                    if (savedInstanceState == null) {
                        this.onReload(db, this.activity);
                    } else {
                        this.restoreAdapter(savedInstanceState);
                    }
                } else if (savedInstanceState == null) {
                    this.setupAdapter();
                } else {
                    this.restoreAdapter(savedInstanceState);
                }

                // The fragment is registered with the activity as a form callback only when
                // loading succeeds.
                this.activity.addCallback(this);
            } catch (Throwable e) {
                if (databaseHandler != null) {
                    try {
                        databaseHandler.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                }

                throw e;
            }

            databaseHandler.close();
        } catch (Exception e) {
            // Any loading error is logged under the onActivityCreated prefix and not rethrown.
            ErrorLogger.logException(e, new StringBuilder("onActivityCreated(): "), "ROLEDITFRAGMENT");
        }

    }
}
