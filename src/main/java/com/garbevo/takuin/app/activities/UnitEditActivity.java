/*
 * Edits a unit identified by its name. onCreate opens a writable database once and uses it both to
 * restore a previously saved unit, looked up by name, and for TakuinEditForm.onReload when a name
 * is known. onSaveInstanceState stores the two names that this restore reads. Edit permission is
 * applied in onCreateOptionsMenu and the text listener in onResume. canFinishAfterSave refuses to
 * finish until the name is non-empty.
 */
package com.garbevo.takuin.app.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.EditText;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.UnitModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import unnamed.DelayedEditRefresh;
import unnamed.ErrorLogger;
import unnamed.TableSqlite;
import unnamed.TakuinEditForm;
import unnamed.WorkspaceHolder;

/**
 * Activity for creating or reading/editing a unit.
 * 
 */
public class UnitEditActivity extends TakuinEditActivity {

    /**
     * Current entity being edited.
     */
    public UnitModel unit = null;

    /**
     * Name text field.
     */
    public EditText nameEdit;

    /**
     * Unit name for editing.
     */
    public String unitName;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unit_edit);

        nameEdit = (EditText) findViewById(R.id.editName);

        // All setup sits in one try, so any exception, including one from opening the database, is
        // logged and the remaining steps are skipped, addCallback among them.
        try (SQLiteOpenHelper db = new TakuinDatabaseHandler(this)) {
            SQLiteDatabase dbref = db.getWritableDatabase();

            if (savedInstanceState == null) {
                // Retrieve entity identifier from provided intent, if any.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    unitName = extras.getString("unitName");
                }
            } else {
                unitName = savedInstanceState.getString("unitName");
                // The "unit" key exists only if a unit was present when state was saved. When the
                // key is absent, unit stays null.
                String unitJson = savedInstanceState.getString("unit");
                if (unitJson != null) {
                    unit = new TableSqlite(dbref, (byte) 12).getUnitByName(savedInstanceState.getString("unit"));
                }
                // When a save was pending, the flag moves to reloadPending and a
                // DelayedEditRefresh is posted to the main looper 250 ms later, which is after
                // onCreate has returned.
                if (saveNeeded) {
                    this.reloadPending = true;
                    this.saveNeeded = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedEditRefresh(this, (byte) 1), 250L);
                }
            }

            TakuinEditForm editForm = new TakuinEditForm(this, (byte) 2);
            // Without a name the screen is a new unit, so the field is blanked instead of
            // reloaded.
            if (unitName != null) {
                editForm.onReload(dbref, this);
            } else {
                nameEdit.setText("");
            }

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            addCallback(editForm);
        } catch (Exception ex) {
            ErrorLogger.log(ex, new StringBuilder("onCreate(): "), "UnitEditActivity");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        
        // The permission is checked against this activity's own name. This runs after onCreate, so
        // nameEdit already exists.
        if (!RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().role,
                "com.garbevo.takuin.app.activities.UnitEditActivity")) {
            nameEdit.setEnabled(false);
        }

        super.onCreateOptionsMenu(menu);
        return(true);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Register text change listener.
        nameEdit.removeTextChangedListener(this.lifecycleCallbacks);
        nameEdit.addTextChangedListener(this.lifecycleCallbacks);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save current dynamic state
        savedInstanceState.putString("unitName", unitName);
        // Only the unit's name is saved, and onCreate recovers the unit by looking it up with
        // getUnitByName.
        if (unit != null) {
            savedInstanceState.putString("unit", unit.getName());
        }
    }

    @Override
    public final boolean canFinishAfterSave() {
        // For example, unitName "kg" returns RESULT_OK with that name as an extra. A null or empty
        // name marks the field with an error, sets RESULT_CANCELED and returns false, so the
        // activity stays open.
        boolean complete = (unitName != null && !unitName.isEmpty());
        if (complete) {
            // Return the unit name to the caller
            Intent result = new Intent();
            result.putExtra("unitName", unitName);
            setResult(RESULT_OK, result);
        } else {
            // Mark the name field as invalid.
            nameEdit.setError(getString(R.string.invalid_value));
            setResult(RESULT_CANCELED, null);
        }
        return (complete);
    }

}
