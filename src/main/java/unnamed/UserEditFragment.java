/*
 * Form fragment that creates a new person or edits an existing one. onViewCreated runs first: it
 * takes the hosting UserEditActivity and loads the non-admin roles and the person from the
 * database. It then binds the fields, fills them and registers itself as a form callback. Later,
 * the activity calls onValidate to check the fields and name uniqueness, then onSave to insert or
 * update the row. Passwords are stored as SHA-256 hex. The result is pushed to the server through
 * the logged-user interface. A null personId selects create mode, and a non-null one selects edit
 * mode.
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbevo.takuinsharedlib.activities.UserEditActivity;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.interfaces.IPerson;
import com.garbevo.takuinsharedlib.interfaces.PageSwitchListener;
import com.garbevo.takuinsharedlib.io.SHA;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class UserEditFragment extends EnableableFragment implements DBFormCallback, PageSwitchListener {
    public UserEditActivity activity;
    /**
     * A null value means a new person. It starts from the activity's personId and is reset to null
     * when that id cannot be loaded.
     */
    public String personId = null;
    /**
     * Loaded person in edit mode; null in create mode.
     */
    public PersonModel person = null;

    public ILoggedUser loggedUser;
    public EditText nameField;
    public EditText passwordField;
    public Spinner roleSpinner;
    public EditText oibField;
    public ArrayList<RoleModel> roleModels;
    /**
     * The four input views, passed together to setViewsEnabled.
     */
    public ArrayList<View> editFields;
    public final DataChangeObserver fragmentHelper = new DataChangeObserver(UserEditFragment.this, (byte) 6);
    public ActivityHolder activityHolder = null;

    @Override
    public final void OnPageSwitch() {
        // Moves focus to the name field whenever the page becomes visible.
        nameField.requestFocus();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * The text watchers come from activity.lifecycleCallbacks, so activity must be set before this
     * runs; onViewCreated sets it first.
     */
    public final void bindViews(View v) {
        nameField = v.findViewById(ViewIds.nameEdit);
        nameField.addTextChangedListener(activity.lifecycleCallbacks);
        passwordField = v.findViewById(ViewIds.passwordEdit);
        passwordField.addTextChangedListener(activity.lifecycleCallbacks);
        CheckBox cb = v.findViewById(ViewIds.cbShowPassword);
        cb.setOnCheckedChangeListener(new CheckedToggleListener(this, (byte) 4));
        oibField = v.findViewById(ViewIds.oibEdit);
        oibField.addTextChangedListener(activity.lifecycleCallbacks);
        roleSpinner = v.findViewById(ViewIds.roleSpinner);
        roleSpinner.setOnItemSelectedListener(new SpinnerSelectionDispatcher(UserEditFragment.this, (byte) 10));
        editFields = new ArrayList<>();
        editFields.add(nameField);
        editFields.add(passwordField);
        editFields.add(oibField);
        editFields.add(roleSpinner);
        setViewsEnabled(editFields);
    }

    /**
     * Rebuilds the role adapter and, in edit mode, selects the person's role.
     */
    public final void updateRoleSpinner() {
        RoleAdapter adapter = new RoleAdapter(activity, LayoutRes.spinner_image_row, roleModels);
        roleSpinner.setAdapter(adapter);
        int selectionPos = 0;
        if (this.person != null) {
            // Position of the first role matching the person's role
            Iterator<RoleModel> iterator = this.roleModels.iterator();
            // Counts roles until one's id matches the person's role id. Example: roles A, B, C
            // with the person in B: A fails and the count becomes 1, then B matches, so position
            // 1. With no match the count reaches the list size, and the check below skips the
            // selection.
            while (iterator.hasNext() && !iterator.next().getId().equals(this.person.getRoleModel().getId())) {
                selectionPos++;
            }
        }
        if (roleSpinner != null && roleSpinner.getCount() > 0 && this.person != null && selectionPos < roleSpinner.getCount()) {
            roleSpinner.setSelection(selectionPos);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_user_edit, container, false);
    }

    @Override
    public final boolean onReload(SQLiteDatabase db, Context context) {
        // Fills the fields from the person, or blanks them in create mode. The password field is
        // always cleared, because an empty password means the stored hash is kept.
        if (this.person != null) {
            this.nameField.setText(this.person.getName());
            this.passwordField.setText("");
            this.oibField.setText(this.person.getOib());
            if (roleSpinner.getCount() > 0) {
                // Finds the person's role by RoleModel equality in the loaded role list.
                roleSpinner.setSelection(this.roleModels.indexOf(this.person.getRoleModel()));
            }
        } else {
            this.nameField.setText("");
            this.passwordField.setText("");
            this.oibField.setText("");
            if (roleSpinner.getCount() > 0) {
                roleSpinner.setSelection(0);
            }
        }

        return true;
    }

    @Override
    public final void onResume() {
        // All fields are enabled first, and the built-in lock is applied afterwards, so it takes
        // precedence. A built-in person keeps name, OIB and role fixed, but the password stays
        // editable.
        setViewsEnabled(editFields);
        if (person != null) {
            if (person.isBuiltIn()) {
                nameField.setEnabled(false);
                oibField.setEnabled(false);
                roleSpinner.setEnabled(false);
            }
        }

        super.onResume();
    }

    @Override
    public final boolean onSave(SQLiteDatabase db) {
        boolean valid = true;
        String textName = nameField.getText().toString();
        // The name check here rejects only an empty name; onValidate also trims it.
        if (textName.isEmpty()) {
            nameField.setError(getString(StringResources.empty_field));
            valid = false;
        }

        String oibStr = oibField.getText().toString();
        if (oibStr.isEmpty()) {
            oibField.setError(getString(StringResources.empty_field));
            valid = false;
        } else if (!UiUtils2.isValidOib(oibField.getText().toString())) {
            oibField.setError(getString(StringResources.user_number_format_error));
            valid = false;
        }

        if (valid) {
            // Create mode: a random UUID becomes the id, the password is stored as the hex of its
            // SHA-256 hash, and the chosen role is copied into a new RoleModel.
            if (this.personId == null) {
                RoleModel rolerres = (RoleModel) roleSpinner.getSelectedItem();
                RoleModel roleModel = new RoleModel(rolerres.getId(), rolerres.getName(), rolerres.getPermissions());
                PersonSqlite personSqlite = new PersonSqlite(db);
                PersonModel p = new PersonModel(UUID.randomUUID().toString(), this.nameField.getText().toString(),
                        SHA.bin2hex(SHA.getHashSHA256(passwordField.getText().toString())),
                        roleModel, true, null, this.oibField.getText().toString(), 0);
                personSqlite.insert(p);
                if (activityHolder != null) {
                    UserEditActivity holderActivity = (UserEditActivity) activityHolder.activity;
                    // Records the new id on the holder's activity.
                    holderActivity.personId = p.getId();
                }
                loggedUser.sendToServer(activity, db, p);
            }
            else {
                person.setName(this.nameField.getText().toString());
                String paswr = this.passwordField.getText().toString();
                // An empty password field keeps the existing hash; only non-empty input replaces
                // it.
                if (!paswr.isEmpty()) {
                    person.setPassword(SHA.bin2hex(SHA.getHashSHA256(this.passwordField.getText().toString())));
                }
                person.setOib(this.oibField.getText().toString());
                // A built-in person's role is never changed from this form.
                if (!person.isBuiltIn()) {
                    RoleModel rolerres = (RoleModel) roleSpinner.getSelectedItem();
                    RoleModel roleModel = new RoleModel(rolerres.getId(), rolerres.getName(), rolerres.getPermissions());
                    person.setRoleModel(roleModel);
                }

                PersonSqlite personSqlite = new PersonSqlite(db);
                personSqlite.update(person);
                // When the edited person is the logged-in user, the session role is refreshed from
                // the saved role id.
                if (loggedUser.getLoggedUser().getId().equals(person.getId())) {
                    loggedUser.updateRole(db, person.getRoleModel().getId());
                }
                loggedUser.sendToServer(activity, db, person);
            }
        }

        return valid;
    }

    @Override
    public final String onValidate(SQLiteDatabase db) {
        boolean valid = true;
        if (this.nameField.getText().toString().trim().isEmpty()) {
            this.nameField.setError(getString(StringResources.empty_field));
            valid = false;
        }

        String oibStr = oibField.getText().toString();
        if (oibStr.isEmpty()) {
            oibField.setError(getString(StringResources.empty_field));
            valid = false;
        } else if (!UiUtils2.isValidOib(oibStr)) {
            oibField.setError(getString(StringResources.user_number_format_error));
            valid = false;
        }

        if (!valid) {
            return getString(StringResources.correct_marked_fields);
        } else {
            String name = this.nameField.getText().toString();
            PersonSqlite personSqlite = new PersonSqlite(db);
            boolean nameTaken;
            // New persons check the name against all rows. Existing ones use hasDuplicateName,
            // which also receives personId.
            if (personId == null) {
                nameTaken = personSqlite.hasName(name);
            }
            else {
                nameTaken = personSqlite.hasDuplicateName(name, personId);
            }

            if (nameTaken) {
                // Duplicate
                this.nameField.setError(getString(StringResources.name_taken));
                return getString(StringResources.name_taken);
            }

            return null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: activity and loggedUser must be set before bindViews, which reads
        // activity.lifecycleCallbacks.
        this.activity = (UserEditActivity)(this.requireActivity());
        this.loggedUser = (ILoggedUser)activity;
        this.personId = activity.personId;
        this.person = null;
        // The database helper is opened with try-with-resources, so it closes when the block ends,
        // including on error.
        try(SQLiteOpenHelper dbHelper = loggedUser.getDbCreator().createHandler(activity)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            RoleSqlite roleSqlite = new RoleSqlite(db);
            // Only non-admin roles are offered in the spinner.
            this.roleModels = roleSqlite.getNotAdmin();
            bindViews(view);

            if (this.personId != null) {
                IPerson personSqlite = new PersonSqlite(db);
                try {
                    this.person = personSqlite.get(this.personId);
                } catch (Exception ex) {
                    Log.e("Person", ex.getLocalizedMessage(), ex);
                }
                // A failed or empty lookup drops back to create mode, so a later save inserts a
                // new person instead of updating.
                if (this.person == null) this.personId = null;

                onReload(db, activity);
            }

            activity.addCallback(this);
        }
        catch (Exception e) {
            Log.e("UserEditFragment", "onViewCreated()" + ": " + e.getMessage());
        }
        finally {
            // Runs even when loading failed, so the spinner is still configured.
            updateRoleSpinner();
        }

        // Keeps the soft keyboard hidden when the form opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
