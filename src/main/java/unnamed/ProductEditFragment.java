/*
 * Drives the form for creating or editing a single product: name, sell and purchase price, tax
 * category, product category, unit, and three type flags. onViewCreated must run first. It binds
 * the views, fills the three spinners from the database, and loads the form from one of four
 * places: the stored product, a saved bundle, the last-used values in SharedPreferences, or the
 * prefill defaults. onValidate and onSave share the same parsing rules. onSave then writes the
 * product through ProductSqlite, stores the current selections as preferences for the next new
 * product, and posts the saved row as JSON to the server. The `product` field is the shared state:
 * null means the form is creating a product, non-null means it is editing that one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuin.app.model.UnitModel;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Registered with the activity as a DBFormCallback in onViewCreated, so the activity calls
 * onValidate, onSave and onReload on it.
 */
public class ProductEditFragment extends EnableableFragment implements DBFormCallback {
    public ImageButton addCategoryButton;
    public ImageButton addTaxButton;
    public ImageButton addUnitButton;
    public ActivityResultLauncher categoryResultLauncher;
    public Spinner categorySpinner;
    public CheckBox compositeCheck;
    public CheckBox inCatalogCheck;
    /**
     * Views whose enabled state follows the user's edit permission; filled in onViewCreated and
     * passed to setViewsEnabled in onResume.
     */
    public ArrayList formViews;
    public CheckBox serviceCheck;
    public ActivityResultLauncher taxResultLauncher;
    public Spinner taxSpinner;
    public ActivityResultLauncher unitResultLauncher;
    public Spinner unitSpinner;
    public EditText nameEdit;
    public EditText priceSellEdit;
    public EditText pricePurchaseEdit;
    public TextView pricePurchaseLabel;
    /**
     * Assigned in onViewCreated from requireActivity(); every method that reads strings,
     * preferences or listeners from it depends on that having run.
     */
    public ProductEditActivity activity;
    /**
     * Null while creating a new product. After a successful insert in onSave it holds the created
     * row, so a second save updates that row instead of inserting again.
     */
    public ProductModel product = null;
    /**
     * Added in onViewCreated to the list held by the activity's stateHolder.
     */
    public final DataChangeObserver formListener = new DataChangeObserver(this, (byte) 3);

    /**
     * Prefills a new product with the deposit_damage_product_name string and a zero sell price. It
     * marks the product as a service that is not composite and not in the catalog. It then selects
     * a default tax category and product category taken from the database rather than from
     * preferences.
     */
    public final void applyDefaults(SQLiteDatabase db) {
        this.nameEdit.setText(getString(com.garbevo.takuin.app.R.string.deposit_damage_product_name));
        // The formatted number has its comma turned into a dot, so the text uses the same decimal
        // separator that onSave and onValidate parse.
        this.priceSellEdit.setText(ValueFormatter.PLAIN_DECIMAL.format(Double.valueOf(0.0d)).replace(",", "."));
        this.serviceCheck.setChecked(true);
        this.compositeCheck.setChecked(false);
        this.inCatalogCheck.setChecked(false);
        TaxCategoryModel defaultTax = null;
        Iterator it = new TableSqlite(db, (byte) 6).getAll().iterator();
        // Pick the single-tax category with the highest rate; on equal rates the smallest name wins
        while (it.hasNext()) {
            TaxCategoryModel tax = (TaxCategoryModel) it.next();
            // Only categories with exactly one tax take part. For example, rates 0.10 "Low" and
            // 0.21 "B" and 0.21 "A" end on "A": 0.21 beats 0.10, then "A" sorts before "B". A null
            // name compares as the empty string, so it wins a tie.
            if (tax.getTaxes() != null && tax.getTaxes().size() == 1 && (defaultTax == null || tax.getRate() > defaultTax.getRate() || (tax.getRate() == defaultTax.getRate() && (tax.getName() == null ? "" : tax.getName()).compareTo(defaultTax.getName() == null ? "" : defaultTax.getName()) < 0))) {
                defaultTax = tax;
            }
        }
        if (defaultTax != null) {
            // The winner is found by id among the spinner's own rows, because the spinner adapter
            // holds separately loaded objects. If no row matches, the current selection stays.
            TaxCategoryListAdapter adapter = (TaxCategoryListAdapter) this.taxSpinner.getAdapter();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                TaxCategoryModel tax2 = (TaxCategoryModel) adapter.getItem(i);
                if (tax2 != null && tax2.isSame(defaultTax.getId())) {
                    this.taxSpinner.setSelection(i);
                    break;
                }
            }
        }
        ProductCategoryModel defaultCategory = null;
        // The default category is the one whose name sorts first. String.compareTo is
        // case-sensitive, so "Zeta" comes before "apple", and a null name counts as "" and sorts
        // before any other name.
        for (ProductCategoryModel cat : (ArrayList<ProductCategoryModel>) new TableSqlite(db, (byte) 2).getAll()) {
            if (defaultCategory == null || (cat.getName() == null ? "" : cat.getName()).compareTo(defaultCategory.getName() == null ? "" : defaultCategory.getName()) < 0) {
                defaultCategory = cat;
            }
        }
        if (defaultCategory != null) {
            CategorySpinnerAdapter adapter2 = (CategorySpinnerAdapter) this.categorySpinner.getAdapter();
            int count2 = adapter2.getCount();
            for (int i2 = 0; i2 < count2; i2++) {
                ProductCategoryModel cat2 = (ProductCategoryModel) adapter2.getItem(i2);
                if (cat2 != null && cat2.isSame(defaultCategory.getId())) {
                    this.categorySpinner.setSelection(i2);
                    // Returning here is safe because matching the category is the method's last
                    // step.
                    return;
                }
            }
        }
    }

    /**
     * Used when an existing product's form is recreated from saved state. The keys match those
     * written in onSaveInstanceState.
     */
    public final void restoreFromBundle(Bundle savedInstanceState) {
        this.nameEdit.setText(savedInstanceState.getString("nameEdit"));
        // getDouble yields 0.0 when the key is absent, which happens when the saved sell price was
        // empty or unparsable. The field then shows a formatted zero.
        String priceString = ValueFormatter.PLAIN_DECIMAL.format(savedInstanceState.getDouble("priceSellEdit"));
        this.priceSellEdit.setText(priceString.replace(",", "."));
        this.serviceCheck.setChecked(savedInstanceState.getBoolean("isServiceCheck"));
        this.compositeCheck.setChecked(savedInstanceState.getBoolean("isCompositeCheck"));
        this.inCatalogCheck.setChecked(savedInstanceState.getBoolean("isInCatalogCheck"));
        // Spinner positions are saved by index, so if a list changed size or order since saving,
        // the same index can point at a different row.
        this.categorySpinner.setSelection(CityColumns.clampPosition(savedInstanceState.getInt("categorySpinner"), this.categorySpinner.getAdapter().getCount()));
        this.taxSpinner.setSelection(CityColumns.clampPosition(savedInstanceState.getInt("taxSpinner"), this.taxSpinner.getAdapter().getCount()));
        this.unitSpinner.setSelection(CityColumns.clampPosition(savedInstanceState.getInt("unitsSpinner"), this.unitSpinner.getAdapter().getCount()));
    }

    /**
     * Sets up a blank new-product form. It clears the name and purchase price and restores the
     * flags and spinner positions that onSave last stored in the default SharedPreferences.
     */
    public final void loadPreferenceDefaults() {
        this.nameEdit.setText("");
        this.pricePurchaseEdit.setText("");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.serviceCheck.setChecked(prefs.getBoolean("isServiceCheck", false));
        this.compositeCheck.setChecked(prefs.getBoolean("isCompositeCheck", false));
        // Without a stored preference, new products start in the catalog, while the service and
        // composite flags start unchecked.
        this.inCatalogCheck.setChecked(prefs.getBoolean("isInCatalogCheck", true));
        // Each spinner is positioned only when it has rows, so an empty table leaves that spinner
        // untouched.
        if (this.categorySpinner.getAdapter().getCount() > 0) {
            this.categorySpinner.setSelection(CityColumns.clampPosition(prefs.getInt("categorySpinner", 0), this.categorySpinner.getAdapter().getCount()));
        }
        if (this.taxSpinner.getAdapter().getCount() > 0) {
            this.taxSpinner.setSelection(CityColumns.clampPosition(prefs.getInt("taxSpinner", 0), this.taxSpinner.getAdapter().getCount()));
        }
        if (this.unitSpinner.getAdapter().getCount() > 0) {
            this.unitSpinner.setSelection(CityColumns.clampPosition(prefs.getInt("unitsSpinner", 0), this.unitSpinner.getAdapter().getCount()));
        }
        // The restored flags may call for the purchase-price field to be shown or hidden, so
        // visibility is recomputed after they are set.
        updatePriceFieldVisibility();
    }

    /**
     * The purchase price applies only to plain goods, so the field is hidden when the product is a
     * service or composite. Otherwise it is shown.
     */
    public final void updatePriceFieldVisibility() {
        boolean hide = this.serviceCheck.isChecked() || this.compositeCheck.isChecked();
        // 8 is View.GONE and 0 is View.VISIBLE; GONE also frees the layout space.
        this.pricePurchaseLabel.setVisibility(hide ? 8 : 0);
        this.pricePurchaseEdit.setVisibility(hide ? 8 : 0);
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * The three launchers are registered during creation, as the Activity Result API requires
     * registration before the fragment starts. Each callback carries a tag (0 category, 1 tax, 2
     * unit) matching the EditLaunchClickListener tag of the button that launches it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.categoryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SpinnerReloadCallback(this, (byte) 0));
        this.taxResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SpinnerReloadCallback(this, (byte) 1));
        this.unitResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SpinnerReloadCallback(this, (byte) 2));
    }

    /**
     * Inflating with a null parent means the layout's root layout parameters are not applied
     * against the container.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.garbevo.takuin.app.R.layout.fragment_product_edit, (ViewGroup) null);
    }

    /**
     * Fills the form from `product` when editing, or falls back to preference defaults when
     * creating. Any exception while doing so makes it return false instead of propagating.
     */
    @Override
    public final boolean onReload(SQLiteDatabase db, Context context) {
        try {
            if (this.product == null) {
                loadPreferenceDefaults();
            } else {
                this.nameEdit.setText(this.product.getName());
                TextView textView = this.priceSellEdit;
                ValueFormatter valueFormatter = ValueFormatter.PLAIN_DECIMAL;
                // Both prices go through the same format-and-replace step as applyDefaults, so a
                // locale that writes "12,5" shows "12.5".
                textView.setText(valueFormatter.format(Double.valueOf(this.product.getPriceSell())).replace(",", "."));
                this.pricePurchaseEdit.setText(valueFormatter.format(Double.valueOf(this.product.getPricePurchase())).replace(",", "."));
                this.serviceCheck.setChecked(this.product.isService());
                this.compositeCheck.setChecked(this.product.isProduced());
                this.inCatalogCheck.setChecked(this.product.isInCatalog());
                // The tax and category spinners are matched by id. The first matching row is
                // selected, and with no match the selection is left as it was.
                TaxCategoryListAdapter mTaxCatListAdapter = (TaxCategoryListAdapter) this.taxSpinner.getAdapter();
                int max = mTaxCatListAdapter.getCount();
                for (int i = 0; i < max; i++) {
                    TaxCategoryModel item = (TaxCategoryModel) mTaxCatListAdapter.getItem(i);
                    if (item != null && item.isSame(this.product.getTaxCategoryModel().getId())) {
                        this.taxSpinner.setSelection(i);
                        break;
                    }
                }
                CategorySpinnerAdapter mCatListAdapter = (CategorySpinnerAdapter) this.categorySpinner.getAdapter();
                int max2 = mCatListAdapter.getCount();
                for (int i2 = 0; i2 < max2; i2++) {
                    ProductCategoryModel item2 = (ProductCategoryModel) mCatListAdapter.getItem(i2);
                    if (item2 != null && item2.isSame(this.product.getCategory())) {
                        this.categorySpinner.setSelection(i2);
                        break;
                    }
                }
                UnitSpinnerAdapter mUnitListAdapter = (UnitSpinnerAdapter) this.unitSpinner.getAdapter();
                int max3 = mUnitListAdapter.getCount();
                for (int i3 = 0; i3 < max3; i3++) {
                    UnitModel item3 = (UnitModel) mUnitListAdapter.getItem(i3);
                    // Units are matched by name rather than id: the product's unit id is looked up
                    // in the unit table on each loop pass, and that row's name is compared with
                    // each spinner row.
                    if (item3 != null && item3.isSame(new TableSqlite(db, (byte) 12).getUnit(this.product.getUnits()).getName())) {
                        this.unitSpinner.setSelection(i3);
                        break;
                    }
                }
                // Places the cursor at the end of the loaded text, so typing appends rather than
                // inserts at the start.
                this.nameEdit.setSelection(this.nameEdit.getText().length());
                this.priceSellEdit.setSelection(this.priceSellEdit.getText().length());
                updatePriceFieldVisibility();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on every resume, so it re-evaluates edit permission against the role held by
     * WorkspaceHolder. It also re-attaches listeners that route changes to the activity.
     */
    @Override
    public final void onResume() {
        WorkspaceHolder holder = WorkspaceHolder.getScriptInstance();
        // Edit permission for the form fields is checked against the product browse screen's name.
        // The three add buttons below each check their own screen's name.
        this.viewsEnabled = RoleModel.hasEditPermission((RoleModel) holder.point, "com.garbevo.takuin.app.activities.ProductBrowseActivity");
        setViewsEnabled(this.formViews);
        // addTextChangedListener appends to a list, so the watcher is removed first to keep
        // repeated resumes from attaching it twice.
        this.nameEdit.removeTextChangedListener(this.activity.lifecycleCallbacks);
        this.nameEdit.addTextChangedListener(this.activity.lifecycleCallbacks);
        this.priceSellEdit.removeTextChangedListener(this.activity.lifecycleCallbacks);
        this.priceSellEdit.addTextChangedListener(this.activity.lifecycleCallbacks);
        this.pricePurchaseEdit.removeTextChangedListener(this.activity.lifecycleCallbacks);
        this.pricePurchaseEdit.addTextChangedListener(this.activity.lifecycleCallbacks);
        this.taxSpinner.setOnItemSelectedListener(this.activity.menuCallbacks);
        this.categorySpinner.setOnItemSelectedListener(this.activity.menuCallbacks);
        this.unitSpinner.setOnItemSelectedListener(this.activity.menuCallbacks);
        // The service and composite boxes each get their own listener, tagged 0 and 1, while the
        // catalog box reports to the activity's transactionCallbacks.
        this.serviceCheck.setOnCheckedChangeListener(new ProductTypeCheckListener(this, (byte) 0));
        this.compositeCheck.setOnCheckedChangeListener(new ProductTypeCheckListener(this, (byte) 1));
        this.inCatalogCheck.setOnCheckedChangeListener(this.activity.transactionCallbacks);
        this.addCategoryButton.setEnabled(RoleModel.hasEditPermission((RoleModel) holder.point, "com.garbevo.takuin.app.activities.ProductBrowseActivity"));
        this.addTaxButton.setEnabled(RoleModel.hasEditPermission((RoleModel) holder.point, "com.garbevo.takuin.app.activities.TaxBrowseActivity"));
        this.addUnitButton.setEnabled(RoleModel.hasEditPermission((RoleModel) holder.point, "com.garbevo.takuin.app.activities.UnitEditActivity"));
        // A disabled add button also gets the grey background, so it looks inactive.
        if (!this.addCategoryButton.isEnabled()) {
            this.addCategoryButton.setBackgroundResource(com.garbevo.takuin.app.R.drawable.btn_grey_opal);
        }
        if (!this.addTaxButton.isEnabled()) {
            this.addTaxButton.setBackgroundResource(com.garbevo.takuin.app.R.drawable.btn_grey_opal);
        }
        if (!this.addUnitButton.isEnabled()) {
            this.addUnitButton.setBackgroundResource(com.garbevo.takuin.app.R.drawable.btn_grey_opal);
        }
        super.onResume();
    }

    /**
     * Parses and checks the form the same way onValidate does, and writes only when every value is
     * usable. It returns true only after an insert or update. A duplicate name, any invalid field
     * or an empty spinner returns false.
     */
    @Override
    public final boolean onSave(SQLiteDatabase db) {
        String name = this.nameEdit.getText().toString();
        // An empty name only marks the field here; it blocks the save later through valueset.
        if (name.isEmpty()) {
            this.nameEdit.setError(this.activity.getString(com.garbevo.takuin.app.R.string.product_name_error));
        }
        Double priceSell;
        try {
            // Scanner.next takes the first whitespace-separated token, so "12,50 EUR" becomes
            // "12.50" and parses to 12.5. Empty text makes next() throw, which is caught as an
            // invalid price.
            priceSell = Double.parseDouble(new Scanner(this.priceSellEdit.getText().toString()).next().replace(',', '.'));
        } catch (Exception e) {
            this.priceSellEdit.setError(this.activity.getString(com.garbevo.takuin.app.R.string.product_price_error));
            priceSell = null;
        }
        String purchaseStr = this.pricePurchaseEdit.getText().toString().trim();
        double price;
        // An empty purchase price is allowed and saved as 0. Unparsable text becomes -1 so the
        // single negative check below rejects it together with negative input.
        if (!purchaseStr.isEmpty()) {
            try {
                price = Double.parseDouble(new Scanner(purchaseStr).next().replace(',', '.'));
            } catch (Exception e) {
                this.pricePurchaseEdit.setError(this.activity.getString(com.garbevo.takuin.app.R.string.product_price_error));
                price = -1.0d;
            }
        } else {
            price = 0.0d;
        }
        if (price < 0.0d) {
            this.pricePurchaseEdit.setError(this.activity.getString(com.garbevo.takuin.app.R.string.product_price_error));
        }
        TaxCategoryModel mTaxCategory;
        // With an empty spinner the matching value stays null, and a warning toast is shown.
        // valueset then fails without a database write.
        if (this.taxSpinner.getCount() == 0) {
            UiUtils2.makeToast(this.activity, com.garbevo.takuin.app.R.string.empty_taxCategorySpinner, 0, 2).show();
            mTaxCategory = null;
        } else {
            mTaxCategory = (TaxCategoryModel) this.taxSpinner.getSelectedItem();
        }
        ProductCategoryModel mCategory;
        if (this.categorySpinner.getCount() == 0) {
            UiUtils2.makeToast(this.activity, com.garbevo.takuin.app.R.string.empty_productCategorySpinner, 0, 2).show();
            mCategory = null;
        } else {
            mCategory = (ProductCategoryModel) this.categorySpinner.getSelectedItem();
        }
        UnitModel mUnit;
        if (this.unitSpinner.getCount() == 0) {
            UiUtils2.makeToast(this.activity, com.garbevo.takuin.app.R.string.empty_unitsSpinner, 0, 2).show();
            mUnit = null;
        } else {
            mUnit = (UnitModel) this.unitSpinner.getSelectedItem();
        }
        boolean valueset = mUnit != null && mCategory != null && mTaxCategory != null && priceSell != null && !name.isEmpty() && price >= 0.0d;
        if (valueset) {
            double mTax = mTaxCategory.getRate();
            // The stored buy price is the sell price with the tax removed. For example, a rate of
            // 0.21 and a sell price of 12.10 give 12.10 / 1.21 = 10.00.
            double mPrice = priceSell / (mTax + 1.0d);
            ProductSqlite mProductTb = new ProductSqlite(db);
            if (this.product == null) {
                // A new product may not reuse any existing name, while an edited product is
                // checked against names other than its own id.
                if (mProductTb.hasName(name)) {
                    UiUtils2.makeToast(this.activity, com.garbevo.takuin.app.R.string.product_insert_toast, 0, 2).show();
                    return false;
                }
                this.product = mProductTb.createProduct(name, mCategory.getId(), mPrice, priceSell, mTaxCategory, mUnit.getId(), this.serviceCheck.isChecked(), this.compositeCheck.isChecked(), this.inCatalogCheck.isChecked(), price);
                // Passing the new id back to the activity lets it treat the form as editing this
                // product from now on.
                if (this.product != null) {
                    this.activity.productId = this.product.getId();
                }
                // The success toast is shown only for inserts; updates save without one.
                UiUtils2.makeToast(this.activity, com.garbevo.takuin.app.R.string.data_save_successfully, 0, 0).show();
            } else {
                if (mProductTb.hasDuplicateName(name, this.product.getId())) {
                    UiUtils2.makeToast(this.activity, com.garbevo.takuin.app.R.string.product_insert_toast, 0, 2).show();
                    return false;
                }
                // Editing changes the loaded model in place and then writes it back through
                // updateProduct.
                this.product.setName(name);
                this.product.setCategory(mCategory.getId());
                this.product.setPriceBuy(mPrice);
                this.product.setPriceSell(priceSell);
                this.product.setPricePurchase(price);
                this.product.setTaxCategoryModel(mTaxCategory);
                this.product.setUnits(mUnit.getId());
                this.product.setIsService(this.serviceCheck.isChecked());
                this.product.setIsProduced(this.compositeCheck.isChecked());
                this.product.setInCatalog(this.inCatalogCheck.isChecked());
                mProductTb.updateProduct(this.product);
            }
            // Only successful saves update these preferences, which loadPreferenceDefaults reads
            // when the next blank product form opens.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.activity);
            SharedPreferences.Editor spEditor = sp.edit();
            spEditor.putInt("categorySpinner", this.categorySpinner.getSelectedItemPosition());
            spEditor.putInt("taxSpinner", this.taxSpinner.getSelectedItemPosition());
            spEditor.putInt("unitsSpinner", this.unitSpinner.getSelectedItemPosition());
            spEditor.putBoolean("isServiceCheck", this.serviceCheck.isChecked());
            spEditor.putBoolean("isCompositeCheck", this.compositeCheck.isChecked());
            spEditor.putBoolean("isInCatalogCheck", this.inCatalogCheck.isChecked());
            spEditor.apply();
            HTTPService httpService = new HTTPService(this.activity);
            // The saved row is read back from the table by id and wrapped under "products" before
            // posting. The upload listener is given that table name and an "_id = ?" filter with
            // the same id.
            com.google.gson.JsonObject serializedData = UiUtils2.wrapJson(mProductTb.getJsonObject(this.product.getId()), "products");
            TakuinUploadListener takuinUploadListener = new TakuinUploadListener("products", "_id = ?", new String[]{this.product.getId()});
            httpService.postDataToServer(null, "uploadDeviceData.php", serializedData, takuinUploadListener);
        }
        // Matches the validity check computed above. It is true here only when the write path
        // above ran, because both failure branches in it have already returned false.
        return valueset;
    }

    /**
     * Saves the form so restoreFromBundle can rebuild it. The keys are shared with that method,
     * and the spinner and flag keys also match the preference keys used by onSave.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("reload", true);
        savedInstanceState.putString("nameEdit", this.nameEdit.getText().toString());
        // The sell price is stored only when the field is non-empty and parses after the comma
        // swap. A parse failure is logged and the key is left out.
        if (!this.priceSellEdit.getText().toString().isEmpty()) {
            try {
                savedInstanceState.putDouble("priceSellEdit", Double.parseDouble(this.priceSellEdit.getText().toString().replace(',', '.')));
            } catch (Exception e) {
                Log.e("ProductEditFragment", "onSaveInstanceState(): ", e);
            }
        }
        savedInstanceState.putBoolean("isServiceCheck", this.serviceCheck.isChecked());
        savedInstanceState.putBoolean("isCompositeCheck", this.compositeCheck.isChecked());
        savedInstanceState.putBoolean("isInCatalogCheck", this.inCatalogCheck.isChecked());
        // Positions rather than ids are saved, so restoring depends on the lists keeping the same
        // order.
        savedInstanceState.putInt("categorySpinner", this.categorySpinner.getSelectedItemPosition());
        savedInstanceState.putInt("taxSpinner", this.taxSpinner.getSelectedItemPosition());
        savedInstanceState.putInt("unitsSpinner", this.unitSpinner.getSelectedItemPosition());
    }

    /**
     * Returns the first error message, or null when the form can be saved. It also marks every
     * failing text field, not just the first one. Checks run in this order: name, sell price,
     * purchase price, tax, category and unit lists, then duplicate name.
     */
    @Override
    public final String onValidate(SQLiteDatabase db) {
        String error = null;
        String name = this.nameEdit.getText().toString();
        // Unlike onSave, the name is trimmed here, so a name of only spaces fails validation.
        if (name.trim().isEmpty()) {
            error = this.activity.getString(com.garbevo.takuin.app.R.string.product_name_error);
            this.nameEdit.setError(error);
        }
        Double price = null;
        try {
            Scanner sc = new Scanner(this.priceSellEdit.getText().toString());
            price = Double.valueOf(Double.parseDouble(sc.next().replace(',', '.')));
        } catch (Exception e) {
        }
        // A missing or unparsable sell price both end here, since the parse failure is swallowed
        // and price stays null.
        if (price == null) {
            this.priceSellEdit.setError(this.activity.getString(com.garbevo.takuin.app.R.string.product_price_error));
            if (error == null) {
                error = this.activity.getString(com.garbevo.takuin.app.R.string.product_price_error);
            }
        }
        String purchaseStr = this.pricePurchaseEdit.getText().toString().trim();
        if (!purchaseStr.isEmpty()) {
            Double purchasePrice = null;
            try {
                purchasePrice = Double.valueOf(Double.parseDouble(new Scanner(purchaseStr).next().replace(',', '.')));
            } catch (Exception e2) {
            }
            // An empty purchase price is skipped entirely, matching onSave where it becomes 0;
            // only non-empty text must parse to a non-negative number.
            if (purchasePrice == null || purchasePrice.doubleValue() < 0.0d) {
                this.pricePurchaseEdit.setError(this.activity.getString(com.garbevo.takuin.app.R.string.product_price_error));
                if (error == null) {
                    error = this.activity.getString(com.garbevo.takuin.app.R.string.product_price_error);
                }
            }
        }
        // Empty spinners add no field error. They only supply the message when nothing earlier
        // failed.
        if (this.taxSpinner.getCount() == 0 && error == null) {
            error = this.activity.getString(com.garbevo.takuin.app.R.string.empty_taxCategorySpinner);
        }
        if (this.categorySpinner.getCount() == 0 && error == null) {
            error = this.activity.getString(com.garbevo.takuin.app.R.string.empty_productCategorySpinner);
        }
        if (this.unitSpinner.getCount() == 0 && error == null) {
            error = this.activity.getString(com.garbevo.takuin.app.R.string.empty_unitsSpinner);
        }
        // The database is queried for duplicates only after all cheaper checks pass.
        if (error != null) {
            return error;
        }
        ProductSqlite productTb = new ProductSqlite(db);
        // Same duplicate rule as onSave: any match for a new product, a match on another id for an
        // existing one.
        boolean isDuplicate = this.product == null ? productTb.hasName(name) : productTb.hasDuplicateName(name, this.product.getId());
        if (isDuplicate) {
            String error2 = this.activity.getString(com.garbevo.takuin.app.R.string.product_insert_toast);
            this.nameEdit.setError(error2);
            return error2;
        }
        return null;
    }

    /**
     * Binds all views, builds the spinner adapters from the database, and loads the form.
     * Everything else in this class relies on the views and activity assigned here.
     */
    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        this.activity = (ProductEditActivity) requireActivity();
        String productId = this.activity.productId;
        // Reset on each view creation, so `product` always reflects the activity's current
        // productId rather than a previous view's state.
        this.product = null;
        this.addCategoryButton = (ImageButton) view.findViewById(com.garbevo.takuin.app.R.id.button_new_category);
        this.addCategoryButton.setOnClickListener(new EditLaunchClickListener(this, (byte) 0));
        this.addTaxButton = (ImageButton) view.findViewById(com.garbevo.takuin.app.R.id.button_new_tax);
        this.addTaxButton.setOnClickListener(new EditLaunchClickListener(this, (byte) 1));
        this.addUnitButton = (ImageButton) view.findViewById(com.garbevo.takuin.app.R.id.button_new_unit);
        this.addUnitButton.setOnClickListener(new EditLaunchClickListener(this, (byte) 2));
        this.taxSpinner = (Spinner) view.findViewById(com.garbevo.takuin.app.R.id.taxSpinner);
        // The category spinner is bound to the roleSpinner view id.
        this.categorySpinner = (Spinner) view.findViewById(com.garbevo.takuin.app.R.id.roleSpinner);
        this.unitSpinner = (Spinner) view.findViewById(com.garbevo.takuin.app.R.id.unitSpinner);
        this.nameEdit = (EditText) view.findViewById(com.garbevo.takuin.app.R.id.nameEdit);
        this.priceSellEdit = (EditText) view.findViewById(com.garbevo.takuin.app.R.id.priceSellEdit);
        this.pricePurchaseEdit = (EditText) view.findViewById(com.garbevo.takuin.app.R.id.pricePurchaseEdit);
        this.pricePurchaseLabel = (TextView) view.findViewById(com.garbevo.takuin.app.R.id.pricePurchaseLabel);
        this.serviceCheck = (CheckBox) view.findViewById(com.garbevo.takuin.app.R.id.isServiceCheck);
        this.compositeCheck = (CheckBox) view.findViewById(com.garbevo.takuin.app.R.id.isCompositeCheck);
        this.inCatalogCheck = (CheckBox) view.findViewById(com.garbevo.takuin.app.R.id.isInCatalogCheck);
        // Order here is the order setViewsEnabled receives them in; the three add buttons are not
        // included and get their own permission checks in onResume.
        this.formViews = new ArrayList();
        this.formViews.add(this.taxSpinner);
        this.formViews.add(this.categorySpinner);
        this.formViews.add(this.unitSpinner);
        this.formViews.add(this.nameEdit);
        this.formViews.add(this.priceSellEdit);
        this.formViews.add(this.pricePurchaseEdit);
        this.formViews.add(this.compositeCheck);
        this.formViews.add(this.serviceCheck);
        this.formViews.add(this.inCatalogCheck);
        // The helper is closed by try-with-resources once setup ends, so every database read the
        // form needs at load time happens inside this block.
        try (SQLiteOpenHelper mDatabase = new TakuinDatabaseHandler(this.activity)) {
            SQLiteDatabase db = mDatabase.getReadableDatabase();
            // Adapters must be set before any loading path runs, since onReload,
            // restoreFromBundle, loadPreferenceDefaults and applyDefaults all select rows by
            // position or by searching the adapters.
            ArrayList<TaxCategoryModel> taxCategories = new TableSqlite(db, (byte) 6).getAll();
            TaxCategoryListAdapter mTaxCatListAdapter = new TaxCategoryListAdapter(this.activity, com.garbevo.takuin.app.R.layout.tax_spinner_row, taxCategories);
            this.taxSpinner.setAdapter(mTaxCatListAdapter);
            ArrayList<ProductCategoryModel> categories = new TableSqlite(db, (byte) 2).getAll();
            CategorySpinnerAdapter mCatListAdapter = new CategorySpinnerAdapter(this.activity, com.garbevo.takuin.app.R.layout.spinner_image_row, categories);
            this.categorySpinner.setAdapter(mCatListAdapter);
            ArrayList<UnitModel> units = new TableSqlite(db, (byte) 12).getAll();
            UnitSpinnerAdapter mUnitListAdapter = new UnitSpinnerAdapter(this.activity, com.garbevo.takuin.app.R.layout.spinner_image_row, units);
            this.unitSpinner.setAdapter(mUnitListAdapter);
            if (productId != null) {
                ProductModel productModel = new ProductSqlite(db).getProduct(productId);
                this.product = productModel;
                // An existing product loads from the database on first creation but from the
                // bundle after recreation, so unsaved edits survive.
                if (savedInstanceState == null) {
                    onReload(db, this.activity);
                } else {
                    restoreFromBundle(savedInstanceState);
                }
            } else {
                // A new product always starts from preference defaults, even after recreation. The
                // prefill values then replace those defaults when the activity requests them.
                loadPreferenceDefaults();
                if (this.activity.prefillDamage) {
                    applyDefaults(db);
                }
            }
            // Registration happens only when setup succeeds; an exception above skips it, and the
            // failure is only logged.
            this.activity.addCallback(this);
            // Changes on the category list page reach the category spinner through stateHolder.
            ((ArrayList) this.activity.stateHolder.target).add(this.formListener);
        } catch (Exception e) {
            Log.e("ProductEditFragment", "onActivityCreated(): ", e);
        }
        // Runs even when database setup failed, so the name field takes focus regardless.
        this.nameEdit.requestFocus();
        this.activity.getWindow().setSoftInputMode(3);
    }
}
