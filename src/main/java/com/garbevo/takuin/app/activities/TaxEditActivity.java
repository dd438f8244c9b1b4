/*
 * Builds a tax form with a name field, a print-name spinner and a rate field. When an identifier
 * arrived in the intent, it loads the existing tax through TakuinEditForm.onReload. onCreate wires
 * the views and the form, and onResume applies the role's edit permission and re-registers the
 * change listeners each time the screen returns. canFinishAfterSave returns the identifier to the
 * caller. taxId is not written to a saved bundle, so every creation reads it again from the
 * intent.
 */
package com.garbevo.takuin.app.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

import unnamed.ErrorLogger;
import unnamed.SpinnerSelectionDispatcher;
import unnamed.TakuinEditForm;
import unnamed.ContextHelper;
import unnamed.WorkspaceHolder;

/**
 * Activity for creating or reading/editing a tax.
 * 
 */
public class TaxEditActivity extends TakuinEditActivity {

    /**
     * Default tax type selection.
     */
    public static final int DEFAULT_TAX_TYPE = 0;

    /**
     * Current entity up for editing. There might not be one.
     */
    public String taxId = null;

    /**
     * Current entity being edited.
     */
    public TaxModel tax;

    /**
     * Name text field.
     */
    public EditText nameEdit;

    /**
     * Print name spinner view.
     */
    public Spinner printNameSpinner;

    /**
     * Tax rate text field.
     */
    public EditText rateEdit;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tax_edit);

        // Retrieve entity identifier from provided intent, if any.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taxId = extras.getString("taxId");
        }
        // The loaded entity is cleared on every creation and is not restored from saved state.
        tax = null;

        TakuinEditForm editForm = new TakuinEditForm(this, (byte) 1);

        nameEdit = (EditText) findViewById(R.id.editName);

        // Setup tax names spinners.
        printNameSpinner = (Spinner) findViewById(R.id.spinnerPrintName);
        // Position 0 of the spinner is the prompt, and positions 1 and 2 hold
        // ContextHelper.taxNames[0] and [1]. A spinner position is therefore one higher than its
        // taxNames index.
        ArrayList<String> nameItems = new ArrayList<>();
        nameItems.add(getString(R.string.tax_code_prompt));
        for (int i = 0; i < 2; i++) {
            nameItems.add(i >= 0 && i < 2 ? ContextHelper.taxNames[i] : null);
        }
        ArrayAdapter<String> nameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nameItems);
        printNameSpinner.setAdapter(nameAdapter);

        rateEdit = (EditText) findViewById(R.id.editRate);
        // The rate gets its "0" default before the reload below, so an existing tax's loaded
        // values overwrite it and a new tax still shows a number.
        rateEdit.setText("0");

        if (taxId != null) {
            // The readable database is opened only when there is an identifier, and
            // try-with-resources closes the helper after the reload. A failure is logged and the
            // screen keeps its defaults.
            try (SQLiteOpenHelper db = new TakuinDatabaseHandler(this)) {
                editForm.onReload(db.getReadableDatabase(), this);
            } catch (Exception ex) {
                ErrorLogger.log(ex, new StringBuilder("onCreate(): "), "TaxEditActivity");
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        try {
            // Registering the form gets its own try, so a failure here is logged without undoing
            // the view setup above.
            addCallback(editForm);
        } catch (Exception ex) {
            ErrorLogger.log(ex, new StringBuilder("onCreate(): "), "TaxEditActivity");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        super.onCreateOptionsMenu(menu);
        return (true);
    }

    /**
     * This screen offers no receipt browsing, receipt editing or receipt print editing; all three
     * overrides return false.
     */
    @Override
    public final boolean canBrowseReceipts() {
        return (false);
    }

    @Override
    public final boolean canEditReceipts() {
        return (false);
    }

    @Override
    public final boolean canEditReceiptPrint() {
        return (false);
    }
    
    @Override
    public final void onResume() {
        super.onResume();

        // Enable or disable fields according to edit permission.
        boolean editAllowed = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().role,
                "com.garbevo.takuin.app.activities.TaxBrowseActivity");
        nameEdit.setEnabled(editAllowed);
        printNameSpinner.setEnabled(editAllowed);
        rateEdit.setEnabled(editAllowed);

        // Register text change listeners.
        nameEdit.removeTextChangedListener(this.lifecycleCallbacks);
        nameEdit.addTextChangedListener(this.lifecycleCallbacks);
        rateEdit.removeTextChangedListener(this.lifecycleCallbacks);
        rateEdit.addTextChangedListener(this.lifecycleCallbacks);
        // Listen for print name selection changes.
        printNameSpinner.setOnItemSelectedListener(new SpinnerSelectionDispatcher(this, (byte) 9));
    }

    @Override
    public final boolean canFinishAfterSave() {
        // Return the tax identifier to the caller, if there is one
        Intent result = null;
        // A null or empty taxId gives RESULT_OK with no result intent. Returning true lets the
        // save close the screen.
        if (taxId != null && !taxId.isEmpty()) {
            result = new Intent();
            result.putExtra("taxId", taxId);
        }
        setResult(RESULT_OK, result);
        return (true);
    }

}
