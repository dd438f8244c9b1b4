/*
 * Edit screen for a product category. onCreate takes the category id from the launch extras or
 * from saved state, fills the parent spinner from the database with a leading no-parent row, and,
 * for an existing id, has the edit form callback reload the stored data into the views. That
 * callback is then registered with the base edit activity, and onResume wires the name, parent and
 * checkbox views to listener fields inherited from that base class. canFinishAfterSave returns the
 * id to the caller.
 */
package com.garbevo.takuin.app.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

import unnamed.CategorySpinnerAdapter;
import unnamed.ErrorLogger;
import unnamed.TableSqlite;
import unnamed.TakuinEditForm;
import unnamed.WorkspaceHolder;

public class ProductCategoryEditActivity extends TakuinEditActivity {

	public String categoryId = null;

	public ProductCategoryModel category = null;
	public EditText nameField;
	public Spinner parentSpinner;
	public CheckBox checkInCatalog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_category_edit);

		nameField = (EditText) findViewById(R.id.editName);
		parentSpinner = (Spinner) findViewById(R.id.parentSpinner);
		checkInCatalog = (CheckBox) findViewById(R.id.checkInCatalog);

		Bundle extras;
		// A fresh start reads the id from the intent; after recreation the value stored by
		// onSaveInstanceState is used instead.
		if (savedInstanceState == null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				categoryId = extras.getString("categoryId");
			}
		} else {
			categoryId = savedInstanceState.getString("categoryId");
		}

		TakuinEditForm callback = new TakuinEditForm(this, (byte) 0);
		// The helper is closed when this block ends, so the reload has to use conn inside it. Any
		// exception is only logged, and if it happens before addCallback the form callback is
		// never registered.
		try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(this)) {
			SQLiteDatabase conn = helper.getReadableDatabase();
			TableSqlite db = new TableSqlite(conn, (byte) 2);
			ArrayList<ProductCategoryModel> sortedCategories = db.getAll();
			// Index 0 is a placeholder with id "no-id", so the spinner's first row means no parent
			// and real categories shift to index 1 onward.
			sortedCategories.add(0, new ProductCategoryModel("no-id", getString(R.string.no_parent), null, true));

			CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(this, R.layout.spinner_image_row,
					sortedCategories);
			parentSpinner.setAdapter(adapter);

			if (categoryId != null) {
				// load existing category data from database and update UI
				callback.onReload(conn, this);
			}
			addCallback(callback);
		} catch (Exception e) {
			ErrorLogger.logError(e, new StringBuilder("onCreate(): "), "ProductCatEditActivity");
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		RoleModel currentRole = (RoleModel) WorkspaceHolder.getScriptInstance().role;
		// Without edit permission the name and parent fields are disabled; the in-catalog checkbox
		// stays enabled.
		if (!RoleModel.hasEditPermission(currentRole,
				"com.garbevo.takuin.app.fragments.ProductCategoryBrowse_Fragment")) {
			nameField.setEnabled(false);
			parentSpinner.setEnabled(false);
		}
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Removing first keeps repeated resumes from stacking the same text watcher; the two
		// setters below replace any previous listener instead of adding one.
		nameField.removeTextChangedListener(lifecycleCallbacks);
		nameField.addTextChangedListener(lifecycleCallbacks);
		parentSpinner.setOnItemSelectedListener(menuCallbacks);
		checkInCatalog.setOnCheckedChangeListener(transactionCallbacks);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("categoryId", categoryId);
	}

	@Override
	public final boolean canFinishAfterSave() {
		Intent returnIntent = null;
		// A null or empty id still sends RESULT_OK, but with no data intent.
		if (categoryId != null && !categoryId.isEmpty()) {
			returnIntent = new Intent();
			returnIntent.putExtra("categoryId", categoryId);
		}
		setResult(RESULT_OK, returnIntent);
		return true;
	}

}
