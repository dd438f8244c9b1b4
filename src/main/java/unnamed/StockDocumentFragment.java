/*
 * Drives the stock document screen. onViewCreated finds the views, loadLookups fills the reason
 * spinner, the product picker and the line adapter, and restoreDraft then reloads any parked
 * document; restoreDraft depends on the products and lineAdapter that loadLookups sets up first.
 * Each edit calls schedulePersist, which refreshes the totals at once and debounces a draft write
 * on the main-thread handler. onPause and onValidate settle that write synchronously through
 * persistDraft. onValidate checks the number, the lines, negative purchase costs and, for restored
 * drafts, the freeze line; onSave then writes the document and its diary rows, uploads them, and
 * deletes both draft tables.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.StockUploadListener;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.StockDiaryModel;
import com.garbevo.takuin.app.model.StockDocumentExtras;
import com.garbevo.takuin.app.model.StockDocumentModel;
import com.garbevo.takuin.app.model.StockDocumentValidation;
import com.garbevo.takuin.app.model.StockDraft;
import com.garbevo.takuin.app.model.StockYearFreeze;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Stock document screen: a reason spinner, the product picker, the document
 * lines with their landed-cost totals, and a parked draft that survives
 * leaving the screen.
 */
public class StockDocumentFragment extends androidx.fragment.app.Fragment implements DBFormCallback {

    /**
     * Read through getDocumentNumber by onSave, onValidate and persistDraft; the activity's
     * lifecycleCallbacks watcher is attached to it as well.
     */
    public EditText documentNumberInput;
    public View draftBanner;
    /**
     * True while code rather than the user fills or clears the screen (restoreDraft, discardDraft,
     * onReload). schedulePersist returns early while it is set, so those programmatic changes
     * never park a draft; each setter resets it in a finally block.
     */
    public boolean restoring = false;
    /**
     * Set only when restoreDraft loads a non-empty draft, and it gates the freeze-line check in
     * onValidate. It is cleared by save, discard, reload, and when persistDraft deletes a draft
     * because the document is empty.
     */
    public boolean hasDraft = false;
    /** Timestamp the restored draft was parked under; null = none.
     *  Compared in {@link #onValidate} via {@link StockYearFreeze#isFrozenByTransfer}. */
    public Timestamp draftTimestamp = null;

    /** Document-scoped conditions (rebate, tax mode). Never null. */
    public StockDocumentExtras extras = StockDocumentExtras.none();
    public Button extrasButton;

    /**
     * onSave sets this and the next schedulePersist clears it. persistDraft feeds it into its
     * state choice.
     */
    public boolean documentSaved = false;

    /** Applies the current view mode to the products grid and its toggle icon. */
    public final void updateViewMode() {
        GridView grid = productsGrid;
        if (grid != null) {
            // AUTO_FIT lets the grid fit as many columns as the width allows, while a single
            // column gives the list layout.
            grid.setNumColumns(gridMode ? GridView.AUTO_FIT : 1);
        }
        if (viewToggle != null) {
            // In grid mode the list icon is shown, and in list mode the grid icon.
            viewToggle.setImageResource(gridMode
                    ? com.garbevo.takuin.app.R.drawable.ic_list_light
                    : com.garbevo.takuin.app.R.drawable.ic_grid_light);
        }
    }

    public Spinner spinnerReasons;
    public GridView productsGrid;
    public ListView inputItemsList;
    /**
     * Replaced by loadLookups with the non-service products. restoreDraft and persistDraft index
     * these by id so that draft lines get the current product models.
     */
    public ArrayList products = new ArrayList<>();
    public android.widget.ImageButton viewToggle;
    /** List (one column) or grid view of the products; read from the
     *  "stock_view_grid" preference. */
    public boolean gridMode = false;

    /** The document lines. */
    public ArrayList items;
    /**
     * Built over the same list object as items, so a change to items shows once
     * notifyDataSetChanged runs. refreshTotals stores landedCosts, taxRates and taxMode on it for
     * row binding.
     */
    public StockInputAdapter lineAdapter;
    public android.widget.TextView totalsText;
    /**
     * Bound to the main looper, so the debounced task runs on the UI thread, where the views can
     * be read.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Debounced draft write, posted by {@link #schedulePersist()}. */
    public final FragmentTask persistTask = new FragmentTask(this, (byte) 24);
    /**
     * Set only at the end of a successful setup in onViewCreated. persistDraft passes it into its
     * state choice.
     */
    public boolean viewCreated = false;

    /** Turns the document lines into calculation inputs; per-line rebate and
     *  tax overrides win over the document's rebate and the category's rate. */
    public static ArrayList buildLines(List list, StockDocumentExtras extras) {
        // Substituting none() lets the loop read the document rebate without null checks.
        if (extras == null) {
            extras = StockDocumentExtras.none();
        }
        ArrayList lines = new ArrayList<>();
        if (list != null) {
            for (ProductLine line : (List<ProductLine>) list) {
                // A null line still yields an all-zero input, which keeps output positions aligned
                // with item indices. saveStockDocument and refreshTotals read costs by the same
                // index.
                if (line == null) {
                    lines.add(new CalculationInput(0.0, 0.0, 0.0, 0.0));
                    continue;
                }
                double quantity = line.quantity;
                double price = line.price;
                Double lineRebate = line.discount;
                double rebatePct = extras.getRebatePct();
                // Any non-null line discount wins, even 0.0. With a document rebate of 5 and a
                // line discount of 10, the line uses 10. With a line discount of 0.0 the line gets
                // no rebate at all.
                if (lineRebate != null) {
                    rebatePct = lineRebate;
                }
                ProductModel product = line.model;
                // A line without a product passes a null category to TaxRates.defaultRate.
                TaxCategoryModel category = product == null ? null : product.getTaxCategoryModel();
                Double lineTax = line.tax;
                double taxRate = TaxRates.defaultRate(category);
                // Same rule as the rebate: a non-null line tax replaces the category default. For
                // example, a category default of 20 with a line tax of 7 gives 7.
                if (lineTax != null) {
                    taxRate = lineTax;
                }
                lines.add(new CalculationInput(quantity, price, rebatePct, taxRate));
            }
        }
        return lines;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * Follows the spinner order built in loadLookups: position 0 (purchase) gives 1, and position
     * 2 (discharge) gives 3.
     */
    public final int getReasonCode() {
        // spinner position + 1 is the movement code
        return spinnerReasons.getSelectedItemPosition() + 1;
    }

    /**
     * Calculates the costs once for the whole document, then inserts one diary row per adapter
     * line, each linked to sdm's id. When at least one row was written, the document's diary is
     * sent as JSON to uploadStock.php.
     */
    public final void saveStockDocument(SQLiteDatabase db, int reason, StockDocumentModel sdm)
            throws PersistenceException {
        StockDiarySqlite sd_sqlite = new StockDiarySqlite(db);
        CalculationResult calc =
                DocumentCalculator.calculate(buildLines(items, extras), extras);
        StockDiaryModel sdm_lineItem = null;
        // The adapter wraps the items list, so position i here matches index i of calc.lines.
        for (int i = 0; i < lineAdapter.getCount(); i++) {
            // reasons 2 and 3 take stock out
            double quantity = ((ProductLine) lineAdapter.getItem(i)).quantity;
            // A return or discharge of 5 units is stored as -5, while a purchase keeps +5.
            if (reason == 2 || reason == 3) quantity = -quantity;

            // Each row takes its own timestamp at the moment it is inserted.
            Date date = new Date();
            Timestamp timestamp = new Timestamp(date.getTime());
            String product_ID = ((ProductLine) lineAdapter.getItem(i)).model.getId();
            Double price = quantity;

            // Purchases persist the position's landed cost; other reasons record 0.
            ArrayList costs = calc.lines;
            double invoicePrice = 0.0;
            // This bounds check leaves invoicePrice at 0 if the cost list is shorter than the
            // adapter.
            if (i >= 0 && i < costs.size()) {
                double landedCost = ((LineCost) costs.get(i)).value;
                if (reason == 1) {
                    // A purchase line with a landed cost of -3.2 is stored as 0.0. onValidate
                    // refuses such purchases before saving.
                    invoicePrice = Math.max(landedCost, 0.0);
                }
            }
            // Only the last returned row is kept, to tell whether any row was written at all.
            sdm_lineItem = sd_sqlite.insertRecord(timestamp, product_ID, price, invoicePrice, reason, sdm.getID());
        }
        // A document with no lines triggers no upload.
        if (sdm_lineItem != null) {
            HTTPService http = new HTTPService(requireContext());
            http.postDataToServer(null, "uploadStock.php", http.createJsonStockDiary(db, sdm.getID()),
                    new StockUploadListener(new String[]{sdm.getID()}));
        }
    }

    public final String getDocumentNumber() {
        return documentNumberInput.getText().toString();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View rootView = inflater.inflate(com.garbevo.takuin.app.R.layout.fragment_stock, null);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The host must be a TakuinEditActivity, otherwise this cast throws.
        Context context = requireActivity();
        TakuinEditActivity activity = (TakuinEditActivity) context;

        // The first creation starts with an empty list. After recreation, the lines come back from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            items = new ArrayList<>();
        } else {
            items = savedInstanceState.getParcelableArrayList("items");
        }

        spinnerReasons = view.findViewById(com.garbevo.takuin.app.R.id.spinnerReasons);
        spinnerReasons.setOnItemSelectedListener(new ReasonSelectListener(this, activity, (byte) 1));
        spinnerReasons.setFocusable(true);
        spinnerReasons.setFocusableInTouchMode(true);
        spinnerReasons.requestFocus();
        productsGrid = view.findViewById(com.garbevo.takuin.app.R.id.productsList);
        productsGrid.setOnItemClickListener(new ProductItemClickListener(this, activity, (byte) 3));
        viewToggle = view.findViewById(com.garbevo.takuin.app.R.id.productViewToggle);
        // Read before updateViewMode and loadLookups, because loadLookups picks the tile or row
        // layout from it.
        gridMode = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("stock_view_grid", false);
        updateViewMode();
        if (viewToggle != null) viewToggle.setOnClickListener(new StockExtrasClickListener(this, (byte) 0));

        inputItemsList = view.findViewById(com.garbevo.takuin.app.R.id.inputItems);
        totalsText = view.findViewById(com.garbevo.takuin.app.R.id.stockTotals);
        documentNumberInput = view.findViewById(com.garbevo.takuin.app.R.id.etDocumentNr);
        documentNumberInput.addTextChangedListener(activity.lifecycleCallbacks);
        documentNumberInput.addTextChangedListener(new AmountTextWatcher(this, (byte) 4));

        extrasButton = view.findViewById(com.garbevo.takuin.app.R.id.buttonStockExtras);
        if (extrasButton != null) {
            extrasButton.setOnClickListener(new StockExtrasClickListener(this, (byte) 1));
        }
        draftBanner = view.findViewById(com.garbevo.takuin.app.R.id.draftBanner);
        View discardDraft = view.findViewById(com.garbevo.takuin.app.R.id.buttonDiscardDraft);
        if (discardDraft != null) discardDraft.setOnClickListener(new StockExtrasClickListener(this, (byte) 2));

        // The helper is closed when setup ends. loadLookups must come before restoreDraft, which
        // needs products and lineAdapter.
        try (SQLiteOpenHelper dbHelper = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            loadLookups(db);

            restoreDraft(db);
            spinnerReasons.requestFocus();
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // Registration and viewCreated are reached only if the lookups and the restore
            // succeed. An exception skips both and leaves the screen partly set up.
            activity.addCallback(this);
            viewCreated = true;
        } catch (Exception e) {
            Log.e("StockFragment", "onActivityCreated(): ", e);
        }
    }

    /** Drops a pending debounced draft write. */
    public final void cancelPendingPersist() {
        // Only removes a post that has not run yet; a write already in progress is unaffected.
        uiHandler.removeCallbacks(persistTask);
    }

    @Override
    public final void onDestroyView() {
        // Dropping the pending write first keeps the debounced task from running after the view is
        // gone.
        cancelPendingPersist();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        cancelPendingPersist(); // settle the debounce synchronously
        persistDraft(); // park the document when leaving
    }

    @Override
    public final boolean onReload(SQLiteDatabase database, Context context) {
        // Clears the screen and both draft tables, then always reports success. With restoring
        // set, the selection and clear calls do not schedule a new draft.
        cancelPendingPersist();
        restoring = true;
        try {
            spinnerReasons.setSelection(0);
            documentNumberInput.getText().clear();
            lineAdapter.clear();
            lineAdapter.notifyDataSetChanged();
            // One transaction removes the lines and the header together, or neither.
            database.beginTransaction();
            try {
                database.delete("stock_draft_lines", null, null);
                database.delete("stock_draft", null, null);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            if (draftBanner != null) draftBanner.setVisibility(View.GONE);
            hasDraft = false;
            draftTimestamp = null;
            extras = StockDocumentExtras.none();
        } finally {
            restoring = false;
        }
        // Totals are refreshed after restoring is reset, so they reflect the now-empty document.
        refreshTotals();
        return true;
    }

    @Override
    public final boolean onSave(SQLiteDatabase database) {
        // An empty number sets an error on the field, moves focus to it and returns false without
        // writing anything.
        if (documentNumberInput.getText().length() != 0) {
            try {
                // Any position other than 4 first inserts a new document header with the current
                // time, then writes its lines under getReasonCode().
                if (spinnerReasons.getSelectedItemPosition() != 4) {
                    TableSqlite ts = new TableSqlite(database, (byte) 5);
                    String number = getDocumentNumber();
                    Date date = new Date();
                    StockDocumentModel sdm = ts.insertStockDocument(number, new Timestamp(date.getTime()));
                    saveStockDocument(database, getReasonCode(), sdm);
                } else {
                    saveStockDocument(database, 4, null);
                }
                // Cancelling here keeps an edit debounced before the save from parking the saved
                // document again.
                cancelPendingPersist();
                database.beginTransaction();
                try {
                    database.delete("stock_draft_lines", null, null);
                    database.delete("stock_draft", null, null);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Tells a later persistDraft, such as the one in onPause, that the document has
                // just been saved.
                documentSaved = true;
                if (draftBanner != null) draftBanner.setVisibility(View.GONE);
                hasDraft = false;
                draftTimestamp = null;
                return true;
            } catch (Exception e) {
                Log.e("STOCK DOCUMENT", "onSave: ", e);
                return false;
            }
        }
        documentNumberInput.setError(getString(com.garbevo.takuin.app.R.string.input_document_number));
        documentNumberInput.requestFocus();
        return false;
    }

    /** Restores the parked draft: lines, number, reason and extras. */
    public final void restoreDraft(SQLiteDatabase db) {
        // Maps product id to the current model, so loadDraft can pair stored lines with up-to-date
        // products.
        StockDraftSqlite drafts = new StockDraftSqlite(db);
        HashMap<String, ProductModel> fresh = new HashMap<>();
        for (ProductModel pm : (ArrayList<ProductModel>) products) fresh.put(pm.getId(), pm);
        StockDraft draft = drafts.loadDraft(fresh);
        // With nothing to restore, the fresh screen stays as it is and hasDraft stays false.
        if (draft == null || draft.isEmpty()) return;
        restoring = true;
        try {
            // The list is refilled in place because lineAdapter holds this same object; assigning
            // a new list would detach it from the adapter.
            items.clear();
            items.addAll(draft.getLines());
            documentNumberInput.setText(draft.getNumber());
            // Stored reason codes are spinner position + 1, so code 3 selects position 2. An
            // out-of-range code keeps the current selection.
            int reasonPos = draft.getReason() - 1;
            if (reasonPos >= 0 && reasonPos < spinnerReasons.getCount()) {
                spinnerReasons.setSelection(reasonPos);
            }
            lineAdapter.notifyDataSetChanged();
            if (draftBanner != null) draftBanner.setVisibility(View.VISIBLE);
            hasDraft = true;
            // onValidate later compares this against the last reason-5 document date.
            draftTimestamp = draft.getParkedUnderLine();
            extras = draft.getExtras();
        } finally {
            restoring = false;
        }
        refreshTotals();
    }

    /** Deletes the parked draft and clears the screen. */
    public final void discardDraft() {
        cancelPendingPersist(); // a stale debounce must not re-park the draft
        // A failure here is only logged; the screen below is cleared anyway.
        try (SQLiteOpenHelper dbHelper =
                     new TakuinDatabaseHandler(requireActivity())) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete("stock_draft_lines", null, null);
                db.delete("stock_draft", null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e("StockFragment", "discardDraft()", e);
        }
        TakuinEditActivity activity = (TakuinEditActivity) requireActivity();
        restoring = true;
        try {
            items.clear();
            lineAdapter.notifyDataSetChanged();
            // The activity's watcher is detached while the field is cleared and reattached
            // afterward, so only that watcher misses this change.
            documentNumberInput.removeTextChangedListener(
                    activity.lifecycleCallbacks);
            documentNumberInput.getText().clear();
            documentNumberInput.addTextChangedListener(
                    activity.lifecycleCallbacks);
            spinnerReasons.setSelection(0);
        } finally {
            restoring = false;
        }
        if (draftBanner != null) draftBanner.setVisibility(View.GONE);
        hasDraft = false;
        draftTimestamp = null;
        extras = StockDocumentExtras.none();
        activity.updateSaveState(false);
        refreshTotals();
    }

    /** Recomputes the landed costs, pushes them into the line list and
     *  renders the totals line. */
    public final void refreshTotals() {
        // items is still null before onViewCreated runs, so the call does nothing then.
        if (items == null) return;
        CalculationResult calc =
                DocumentCalculator.calculate(buildLines(items, extras), extras);
        ArrayList costs = calc.lines;
        // Copies the costs into an array indexed like items, which the adapter reads when it binds
        // a row.
        double[] landedCosts = new double[costs.size()];
        for (int i = 0; i < landedCosts.length; i++) landedCosts[i] = ((LineCost) costs.get(i)).value;
        if (lineAdapter != null) {
            lineAdapter.landedCosts = landedCosts;
            // Per-line tax rate: the line's own rate, else the category default.
            double[] taxRates = new double[items.size()];
            for (int i = 0; i < taxRates.length; i++) {
                ProductLine line = (ProductLine) items.get(i);
                double rate;
                if (line == null) {
                    // A null line gets rate 0.0, the same value buildLines uses for it.
                    rate = 0.0;
                } else {
                    ProductModel product = line.model;
                    TaxCategoryModel category = product == null ? null : product.getTaxCategoryModel();
                    Double live = line.tax;
                    rate = TaxRates.defaultRate(category);
                    if (live != null) {
                        rate = live;
                    }
                }
                taxRates[i] = rate;
            }
            // False when extras is null or its tax mode is NONE; true for any other mode.
            boolean taxMode = extras != null
                    && extras.getTaxMode() != StockDocumentExtras.TaxMode.NONE;
            lineAdapter.taxRates = taxRates;
            lineAdapter.taxMode = taxMode;
            // Repaint the landed-cost cell of the visible rows only; the
            // others pick the values up when they are bound.
            AdapterView in = inputItemsList;
            if (in != null) {
                int first = in.getFirstVisiblePosition();
                for (int i = 0; i < inputItemsList.getChildCount(); i++) {
                    View child = inputItemsList.getChildAt(i);
                    int position = first + i;
                    // This guard skips child views whose position falls outside the adapter's
                    // current range.
                    if (child != null && position >= 0 && position < lineAdapter.getCount()) {
                        ProductLine item = (ProductLine) lineAdapter.getItem(position);
                        if (item != null) {
                            lineAdapter.bindLandedCost((android.widget.TextView) child.findViewById(
                                    com.garbevo.takuin.app.R.id.lineLandedCost), position, item);
                        }
                    }
                }
            }
        }
        // The adapter values above are already updated even when the totals view is missing.
        if (totalsText == null) return;
        NumberFormat format = CurrencyFormats.amountFormat;
        String totals = getString(com.garbevo.takuin.app.R.string.stock_totals_goods)
                + ' ' + format.format(calc.goods);
        // Zero parts are left out, while goods and total always appear. Goods 100, rebate 10, tax
        // 18 and cost 0 give the goods, rebate (printed as -10), tax and total parts, joined by "
        // · ".
        if (calc.rebate != 0) {
            totals += " · " + getString(com.garbevo.takuin.app.R.string.stock_totals_rebate)
                    + ' ' + format.format(-calc.rebate);
        }
        if (calc.tax != 0) {
            totals += " · " + getString(com.garbevo.takuin.app.R.string.stock_totals_tax)
                    + ' ' + format.format(calc.tax);
        }
        if (calc.cost != 0) {
            totals += " · " + getString(com.garbevo.takuin.app.R.string.stock_totals_cost)
                    + ' ' + format.format(calc.cost);
        }
        totals += " · " + getString(com.garbevo.takuin.app.R.string.stock_totals_total)
                + ' ' + format.format(calc.total);
        totalsText.setText(totals);
        // Totals only for purchases with at least one line.
        totalsText.setVisibility(getReasonCode() == 1 && !items.isEmpty()
                ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public final void loadLookups(SQLiteDatabase db) {
        // Expects the views found in onViewCreated. Its later use of items assumes that list is
        // already set.
        Context context = requireActivity();

        // fill reason spinner box
        new StockDiarySqlite(db);
        // The shared static list is rebuilt on every call. The order of its three entries fixes
        // spinner positions 0 to 2, and so reason codes 1 to 3.
        StockDiarySqlite.sharedList = new ArrayList<>();

        StockDiarySqlite.sharedList.add(context.getString(com.garbevo.takuin.app.R.string.purchase));
        StockDiarySqlite.sharedList.add(context.getString(com.garbevo.takuin.app.R.string.stock_return));
        StockDiarySqlite.sharedList.add(context.getString(com.garbevo.takuin.app.R.string.discharge));

        ArrayList<String> availableTypesList = StockDiarySqlite.sharedList;
        ArrayAdapter<String> availableTypes = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, availableTypesList);
        availableTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReasons.setAdapter(availableTypes);

        ProductSqlite product_sqlite = new ProductSqlite(db);
        // products is replaced here, and the picker adapter gets this new list.
        products = product_sqlite.getNonServiceProducts();
        // The tile or row layout is fixed at load time; updateViewMode later changes only the
        // column count.
        productsGrid.setAdapter(new ProductListAdapter(requireActivity(), gridMode
                ? com.garbevo.takuin.app.R.layout.product_grid_tile
                : com.garbevo.takuin.app.R.layout.product_list_row, products));

        // The adapter works on the same items object, so lines it removes disappear from items as
        // well.
        lineAdapter = new StockInputAdapter(context,
                com.garbevo.takuin.app.R.layout.stock_input_product_list_row, items);
        lineAdapter.showLandedCost = true;
        lineAdapter.onQuantityChange = new LineChangeListener(this);
        lineAdapter.onRemove = new LineChangeListener(this);
        // Without edit permission for StockActivity, the spinner, number field, picker, extras
        // button and line editing are all disabled.
        boolean editable = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().point,
                "com.garbevo.takuin.app.activities.StockActivity");
        spinnerReasons.setEnabled(editable);
        documentNumberInput.setEnabled(editable);
        lineAdapter.editable = editable;
        inputItemsList.setAdapter(lineAdapter);
        productsGrid.setEnabled(editable);
        if (extrasButton != null) extrasButton.setEnabled(editable);
        // Runs last, once lineAdapter exists, so the landed costs and tax rates reach the rows.
        refreshTotals();
    }

    /** Schedules a draft write after a 400 ms quiet period. */
    public final void schedulePersist() {
        if (restoring || items == null) return; // rebuild/restore: no draft
        // Any edit clears the saved flag, so the next persistDraft writes again.
        documentSaved = false;
        cancelPendingPersist();
        // Each call restarts the 400 ms wait. Edits at 0, 200 and 500 ms give a single write at
        // about 900 ms.
        uiHandler.postDelayed(persistTask, 400L);
        // Totals update right away; only the database write waits.
        refreshTotals();
    }

    /** Parks the current document as a draft, or deletes the draft when the
     *  document is empty. Right after a save only the saved flag is reset. */
    public final void persistDraft() {
        if (items == null) return;
        // DraftStates.ordinal turns the setup and saved flags into a case. Case 0 does nothing,
        // case 1 only clears the saved flag, and any other value writes or deletes the draft.
        int state = DraftStates.ordinal(!viewCreated ? 1 : documentSaved ? 2 : 3);
        switch (state) {
            case 0:
                break;
            case 1:
                documentSaved = false;
                break;
            default:
                try (SQLiteOpenHelper dbHelper = new TakuinDatabaseHandler(requireActivity())) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    String number = getDocumentNumber();
                    List lines = this.items;
                    // Since && binds tighter than ||, a non-empty number or at least one line is
                    // enough to park. An empty number with no lines deletes the draft instead.
                    if (number != null && !number.isEmpty() || lines != null && !lines.isEmpty()) {
                        StockDraftSqlite drafts = new StockDraftSqlite(db);
                        // A failed save is only logged, and draftTimestamp keeps its previous
                        // value.
                        if (!drafts.saveDraft(getDocumentNumber(), getReasonCode(), items, extras)) {
                            Log.w("StockFragment", "persistDraft(): draft not saved");
                        } else {
                            // Reading the draft back takes its parked timestamp from the stored
                            // row itself.
                            HashMap<String, ProductModel> fresh = new HashMap<>();
                            for (ProductModel pm : (ArrayList<ProductModel>) products) fresh.put(pm.getId(), pm);
                            StockDraft draft = drafts.loadDraft(fresh);
                            draftTimestamp = draft != null ? draft.getParkedUnderLine() : null;
                        }
                    } else {
                        // An empty document removes both tables in one transaction and clears
                        // hasDraft and draftTimestamp.
                        db.beginTransaction();
                        try {
                            db.delete("stock_draft_lines", null, null);
                            db.delete("stock_draft", null, null);
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                        hasDraft = false;
                        draftTimestamp = null;
                    }
                } catch (Exception e) {
                    Log.e("StockFragment", "persistDraft()", e);
                }
                break;
        }
    }

    @Override
    public final String onValidate(SQLiteDatabase db) {
        // Returns null when the document may be saved; otherwise it returns the message to show.
        String number = getDocumentNumber();
        StockDocumentValidation.Result result = StockDocumentValidation.validate(number,
                items == null ? 0 : items.size());
        switch (result) {
            case EMPTY:
            case MISSING_NUMBER:
                documentNumberInput.setError(getString(
                        com.garbevo.takuin.app.R.string.input_document_number));
                documentNumberInput.requestFocus();
                return getString(com.garbevo.takuin.app.R.string.input_document_number);
            case NO_LINES:
                return getString(com.garbevo.takuin.app.R.string.stock_document_no_lines);
            default:
                // Settling the draft before the checks makes the stored draft and draftTimestamp
                // match the screen.
                cancelPendingPersist();
                persistDraft();
                // A purchase may not carry a line with a negative landed cost.
                int negativeLine = DocumentCalculator.calculate(
                        buildLines(items, extras), extras).negativeCostIndex;
                // Negative landed costs block only purchases; returns and discharges pass.
                if (negativeLine >= 0 && getReasonCode() == 1) {
                    return getString(com.garbevo.takuin.app.R.string.stock_negative_cost,
                            ((ProductLine) items.get(negativeLine)).model.getName());
                }
                // Only a draft restored at screen start goes through the freeze-line check.
                if (hasDraft) {
                    try {
                        // A null date is passed on as null. Timestamp.valueOf throws on text not
                        // in JDBC timestamp form, and the catch below refuses the draft in that
                        // case.
                        String underStorno = new TableSqlite(db, (byte) 5).getLastReason5StockDocumentDate();
                        Timestamp stornoTS =
                                underStorno == null ? null : Timestamp.valueOf(underStorno);
                        if (StockYearFreeze.isFrozenByTransfer(draftTimestamp, stornoTS)) {
                            return getString(com.garbevo.takuin.app.R.string.stock_year_frozen);
                        }
                    } catch (Exception e) {
                        // Fail closed: a restored draft is refused when the check cannot run.
                        android.util.Log.e("StockFragment",
                                "onValidate(): freeze-line check failed, refusing "
                                        + "the restored draft rather than risking an "
                                        + "unvalidated commit", e);
                        return getString(com.garbevo.takuin.app.R.string.stock_year_check_failed);
                    }
                }
                return null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Read back in onViewCreated after recreation; this requires the lines to be Parcelable.
        outState.putParcelableArrayList("items", items);
    }

}
