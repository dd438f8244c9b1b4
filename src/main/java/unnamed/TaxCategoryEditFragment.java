/*
 * Form fragment that creates or edits a tax category: its name, the taxes attached to it and the
 * rate shown for it. onViewCreated fills the tax spinner from one table. It loads the category
 * from another table when the hosting activity supplies an id, and registers the fragment with the
 * activity as its DBFormCallback. onReload, onValidate and onSave implement that callback, each
 * working on a database handed in by the caller. onSave writes locally first and then posts the
 * saved row to the server; a failed post is only logged.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.TaxCategoryEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.model.RoleModel;

import org.json.JSONObject;

import java.util.ArrayList;

public class TaxCategoryEditFragment extends EnableableFragment implements DBFormCallback {
    public EditText nameField;
    public Spinner taxSpinner;
    public ImageButton addButton;
    public ListView taxList;
    public TextView rateText;
    public ArrayList fieldList;
    public final ColorFilterHelper imageHelper;
    public CategoryTaxAdapter taxAdapter;
    public TaxCategoryModel taxCategory;
    public TaxCategoryEditActivity taxActivity;
    /**
     * Null means a new category. onViewCreated copies it from the activity, onSave fills it after
     * an insert, and onReload loads the row it names.
     */
    public String categoryId = null;

    public TaxCategoryEditFragment() {
        this.imageHelper = new ColorFilterHelper();
        // Edit permission is checked against the browse activity's name and kept in viewsEnabled,
        // which later gates the add button and the tax adapter's editable flag.
        boolean perm = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().point, "com.garbevo.takuin.app.activities.TaxBrowseActivity");
        this.viewsEnabled = perm;
    }


    /**
     * Added to the activity's dataObserver list in onViewCreated and removed in onDestroyView, so
     * it stays attached only while the view exists.
     */
    public final TaxObserver packageListener = new TaxObserver(this, (byte) 1);
    /**
     * Registered on each tax adapter the fragment creates, whether for a new category or on every
     * reload.
     */
    public final TaxObserver taxListObserver = new TaxObserver(this, (byte) 0);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tax_category_edit, container, false);
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.taxActivity = (TaxCategoryEditActivity) requireActivity();
        String id = this.taxActivity.taxCategoryId;
        this.categoryId = id;
        this.taxCategory = null;

        // Se definen los elementos de la vista
        this.nameField = view.findViewById(R.id.editName);
        this.taxSpinner = view.findViewById(R.id.taxSpinner);
        this.taxSpinner.setOnItemSelectedListener(new SpinnerSelectionDispatcher(this, (byte) 8));
        this.taxList = view.findViewById(R.id.listViewTaxes);
        this.rateText = view.findViewById(R.id.textRate);
        this.rateText.setText("0");
        this.addButton = view.findViewById(R.id.taxAddButton);
        this.addButton.setOnClickListener(new AppClickHandler(this, (byte) 13));
        // Evaluated before the spinner's adapter is assigned below; the new-category branch sets
        // clickability again after loading.
        this.addButton.setClickable(this.taxSpinner.getCount() > 0);
        // The drawable gets the helper's color filter when the fragment lacks edit permission or
        // the button is not clickable, and has it cleared otherwise.
        if (!this.viewsEnabled || !this.addButton.isClickable()) {
            this.imageHelper.applyColorFilter(this.addButton.getDrawable());
        } else {
            ColorFilterHelper.clearColorFilter(this.addButton.getDrawable());
        }

        // The five views are handed to setViewsEnabled together as one list.
        this.fieldList = new ArrayList();
        this.fieldList.add(this.nameField);
        this.fieldList.add(this.taxSpinner);
        this.fieldList.add(this.addButton);
        this.fieldList.add(this.taxList);
        this.fieldList.add(this.rateText);
        setViewsEnabled(this.fieldList);

        // Se cargan los últimos valores ingresados en los campos necesarios
        try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(this.taxActivity)) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            TableSqlite table = new TableSqlite(db, (byte) 6);

            TableSqlite taxTable = new TableSqlite(db, (byte) 8);
            // The taxes returned by getAll become the spinner's choices.
            ArrayList taxes = taxTable.getAll();
            TaxAdapter spinAdapter = new TaxAdapter(this.taxActivity, taxes);
            this.taxSpinner.setAdapter(spinAdapter);

            // != null indica que se está editando una categoría ya existente
            if (this.categoryId != null) {
                this.taxCategory = table.getTaxCategory(this.categoryId);
                this.nameField.setText(taxCategory.getName());
                this.rateText.setText(taxCategory.printRate());
                // onReload reloads the category and builds the tax list adapter from its taxes,
                // which this branch does not do itself.
                onReload(db, this.taxActivity);
            } else {
                // A new category starts with an empty tax list adapter that taxListObserver
                // watches.
                ArrayList arrayList = new ArrayList();
                CategoryTaxAdapter adapter = new CategoryTaxAdapter(this.taxActivity, arrayList);
                this.taxAdapter = adapter;
                this.taxAdapter.editable = this.viewsEnabled;
                this.taxList.setAdapter(this.taxAdapter);
                this.taxAdapter.registerDataSetObserver(taxListObserver);
                // Recomputed now that the spinner has its adapter, and this time also requires
                // edit permission.
                this.addButton.setClickable(this.taxSpinner.getCount() > 0 && this.viewsEnabled);
                this.nameField.setText("");
                this.rateText.setText("0");
            }


            this.taxActivity.addCallback(this);
            // Changes on the tax list page reload the tax spinner through dataObserver.
            ((ArrayList) this.taxActivity.dataObserver.target).add(this.packageListener);

        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("onActivityCreated(): "), "TaxCategoryEditFragment");

        }
    }

    @Override
    public void onDestroyView() {
        // taxActivity is still null if onViewCreated never ran, in which case there is nothing to
        // remove.
        if (this.taxActivity != null) {
            ((ArrayList) this.taxActivity.dataObserver.target).remove(this.packageListener);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean onReload(SQLiteDatabase db, Context context) {
        // Always returns true; a failed category lookup is only logged.
        boolean ret = true;
        TableSqlite table = new TableSqlite(db, (byte) 6);
        // Without an id only the name and rate are reset; the tax list adapter is left as it is.
        if (this.categoryId == null) {
            this.nameField.setText("");
            this.rateText.setText("0");
        } else {
            try {
                this.taxCategory = table.getTaxCategory(this.categoryId);
            } catch (Exception e) {
                Log.e("TaxCategoryEditFragment", "onReload(): ", e);
            }
            nameField.setText(this.taxCategory.getName());

            // Each reload builds a new adapter over the loaded category's taxes and registers
            // taxListObserver on it again.
            this.taxAdapter = new CategoryTaxAdapter(this.taxActivity, this.taxCategory.getTaxes());
            this.taxList.setAdapter(this.taxAdapter);
            this.taxAdapter.editable = this.viewsEnabled;
            this.taxAdapter.registerDataSetObserver(this.taxListObserver);
            this.rateText.setText(this.taxCategory.printRate());


        }
        return ret;
    }

    @Override
    public final String onValidate(SQLiteDatabase db) {
        // Validación de los campos ingresados
        String name = this.nameField.getText().toString();

        // A name that is blank after trimming, such as "   ", marks the field and returns a
        // message asking to correct the marked fields.
        if (name.trim().isEmpty()) {
            this.nameField.setError(this.taxActivity.getString(R.string.empty_field));
            return this.taxActivity.getString(R.string.correct_marked_fields);
        }

        BaseAdapter adapter = (TaxAdapter) this.taxList.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return this.taxActivity.getString(R.string.tax_list_empty);
        }

        // Si se está editando una categoría ya existente, se verifica si el nombre indicado
        // corresponde a otra categoría existente. Si está insertando una categoría nueva, se
        // verifica si el nombre coincide con alguna categoría existente.
        TableSqlite table = new TableSqlite(db, (byte) 6);
        boolean hasName = this.taxCategory == null ? table.hasName(name) : table.hasDuplicateName(name, this.taxCategory.getId());
        if (hasName) {
            this.nameField.setError(this.taxActivity.getString(R.string.tax_category_name_error));
            return this.taxActivity.getString(R.string.tax_category_insert_toast);
        }

        // Null signals that every check passed; any other return is the message to show.
        return null;
    }

    @Override
    public final boolean onSave(SQLiteDatabase db) {
        TableSqlite table = new TableSqlite(db, (byte) 6);
        String rateString = this.rateText.getText().toString();
        // The rate is taken from the displayed rate text, parsed with the PERCENT formatter.
        double rate = (Double) ValueFormatter.PERCENT.parseOrDefault(rateString, null);
        // Obtiene el nombre ingresado previamente
        String name = this.nameField.getText().toString();

        // onSave repeats the empty-name and empty-list checks on its own; here the name is not
        // trimmed.
        if (name.isEmpty()) {
            this.nameField.setError(this.taxActivity.getString(R.string.empty_field));
            return false;
        }

        TaxAdapter adapter = (TaxAdapter) this.taxList.getAdapter();
        if (adapter.isEmpty()) {
            UiUtils2.makeToast(this.taxActivity, R.string.tax_list_empty, 1, 1).show();
            return false;
        }

        // Hay una categoría existente a editar
        if (this.taxCategory != null) {
            // An existing category gets the current name and rate before it is written back.
            this.taxCategory.setName(name);
            this.taxCategory.setRate(rate);
            table.updateTaxCategory(this.taxCategory);
        } else {
            // No existe una categoría previa; inserta una nueva
            this.taxCategory = table.insertTaxCategory(name, rate, adapter.items);
            // Se verifica que se haya insertado una categoría nueva
            if (this.taxCategory != null) {
                // The new id is stored in both the fragment and the activity, so reloads read this
                // row and later saves update it instead of inserting again.
                this.categoryId = this.taxCategory.getId();
                this.taxActivity.taxCategoryId = this.categoryId;
            } else {
                // Error; no se pudo insertar una nueva categoría
                StringUtils.styleToast(Toast.makeText(this.taxActivity, R.string.tax_category_insert_toast, Toast.LENGTH_LONG)).show();
                this.nameField.setError(getString(R.string.tax_category_name_error));
                return false;
            }
        }

        // Se hace el post a la base de datos remota
        try {
            // The saved row is read back as JSON, wrapped under "taxcategories" and posted; the
            // upload listener receives the same table name and an "_id = ?" selection with this
            // id.
            HTTPService servicePost = new HTTPService(this.taxActivity);
            com.google.gson.JsonObject postData = UiUtils2.wrapJson(table.getJsonObject(this.categoryId), "taxcategories");
            servicePost.postDataToServer(null, "uploadDeviceData.php", postData, new TakuinUploadListener("taxcategories", "_id = ?", new String[]{this.categoryId}));
        } catch (Exception e) {
            // A failed post is only logged; the method still returns true because the local write
            // has already happened.
            Log.e("TaxCategoryEditFragment", "onSave(): ", e);
        }

        return true;
    }
}
