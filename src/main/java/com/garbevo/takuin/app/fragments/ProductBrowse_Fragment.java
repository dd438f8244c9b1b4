/*
 * Shows the locally stored products in one grid that switches between tiles and single-column
 * rows, with a filter panel, a result count and a summary bar. findListView drives the setup: it
 * binds the views, restores the filter and view mode from default shared preferences, reads
 * products and categories from SQLite, builds the adapter through showProducts and then wires the
 * panel widgets. Filter changes go through applyFilter, which saves the new filter and calls
 * refreshList to filter and sort the in-memory products again. The products, filter, categoryIds,
 * categoryNames and resultCount fields are shared by these steps, so findListView must run before
 * refreshList can do anything.
 */
package com.garbevo.takuin.app.fragments;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.ProductBrowseActivity;
import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.model.FlagState;
import com.garbevo.takuin.app.model.MatchMode;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuin.app.model.ProductFilter;
import com.garbevo.takuin.app.model.ProductFilterSummary;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.SortOrder;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AmountTextWatcher;
import unnamed.FilterClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.PanelOpenRunnable;
import unnamed.ProductFilterTask;
import unnamed.ProductBrowseHolder;
import unnamed.ItemComparator;
import unnamed.ProductListAdapter;
import unnamed.ProductSqlite;
import unnamed.MatchModeCheckListener;
import unnamed.SelectableListAdapter;
import unnamed.SelectionListFragment;
import unnamed.SpinnerSelectionListener;
import unnamed.TableSqlite;
import unnamed.TileAnimation;
import unnamed.ToggleCheckListener;
import unnamed.UiUtils2;
import unnamed.UpdateResponseTask;
import unnamed.WorkspaceHolder;

@SuppressWarnings({"EmptyMethod", "SpellCheckingInspection"})
/*
 * Fragmento que se utiliza como lista de products
 */
public class ProductBrowse_Fragment extends SelectionListFragment<ProductModel> {
	// The only list widget, returned from findListView; switching views changes its column count
	// and row layout instead of replacing it.
	public GridView productGrid;
	// Chooses both the column count and the row layout; it is saved under "pbf_view_grid" and read
	// back in findListView.
	public boolean gridMode = false;
	public MenuItem viewToggleItem;
	// Full unfiltered set from the database; the adapter only receives filtered copies, so the "x
	// of y" count compares against this size.
	public ArrayList<ProductModel> products = new ArrayList<>();
	// Maps category id to name; the sort comparator and the filter summary use it to show names
	// instead of ids.
	public final HashMap<String, String> categoryNames = new HashMap<>();
	// Index 0 holds null for "all", followed by the ids in sorted order; each position matches the
	// entry at the same position in the category spinner.
	public final ArrayList<String> categoryIds = new ArrayList<>();
	// Always replaced with a new ProductFilter rather than changed in place, either by applyFilter
	// or by the stale-category reset in findListView.
	public ProductFilter filter = ProductFilter.defaultFilter();
	public View filterPanel;
	public TextView resultCountView;
	public View filterSummaryBar;
	public TextView filterSummaryView;
	// Size of the list last given to the adapter, shown by updateFilterViews.
	public int resultCount = 0;
	// Set to true only once the filter panel exists, before its listeners are attached.
	public boolean filterReady = false;

	/**
	 * Re-applies the current filter to the loaded products and updates the adapter
	 */
	public final void refreshList() {
		// The adapter is null until showProducts has run, for example when loading failed in
		// findListView; in that case nothing is refreshed.
		SelectableListAdapter adapter = (ProductListAdapter) productGrid.getAdapter();
		if(adapter == null) {
			return;
		}
		final var filtered = filterProducts();
		// The adapter gets the items first, so the count and the menu state reflect the new list.
		adapter.setItems(filtered);
		resultCount = filtered.size();
		updateFilterViews();
		updateMenuState();
	}

	/**
	 * Returns the products matching the current filter, sorted by its order
	 */
	public final ArrayList<ProductModel> filterProducts() {
		// Keeps only the products that the filter accepts, then sorts them; for example, with 10
		// products and 3 matches the adapter shows those 3.
		final var result = new ArrayList<ProductModel>();
		for(var product : products) {
			if(filter.matches(product)) {
				result.add(product);
			}
		}
		// The comparator receives categoryNames so that a category sort can order products by
		// category name.
		Collections.sort(result, filter.comparator(categoryNames));
		return result;
	}

	public final void updateViewToggle() {
		// onCreateOptionsMenu and findListView both call this and may run in either order, so the
		// grid and the menu item are each checked for null.
		final var grid = productGrid;
		if(grid != null) {
			// AUTO_FIT fits as many tiles as the width allows; 1 makes the grid behave as a plain
			// list.
			grid.setNumColumns(gridMode ? GridView.AUTO_FIT : 1);
		}
		final var item = viewToggleItem;
		if(item != null) {
			item.setIcon(gridMode ? R.drawable.ic_list_light : R.drawable.ic_grid_light);
		}
	}

	/**
	 * Loads category names and ids; the first id is null and stands for "all"
	 */
	public final void loadCategories(SQLiteDatabase database) {
		// Both collections are cleared before null is added again, so index 0 stays "all" however
		// often this runs.
		categoryNames.clear();
		categoryIds.clear();
		categoryIds.add(null);
		try {
			ArrayList<ProductCategoryModel> categories = new TableSqlite(database, (byte) 2).getAll();
			Collections.sort(categories, new ItemComparator((byte) 13));
			for(var category : categories) {
				categoryNames.put(category.getId(), category.getName());
				categoryIds.add(category.getId());
			}
		} catch(Exception ex) {
			Log.e("ProductBrowse_Fragment", "loadCategories", ex);
		}
	}

	public final void applyFilter(String nameQuery, MatchMode matchMode, String categoryId, FlagState serviceState,
			FlagState catalogState, FlagState ingredientsState, SortOrder sortOrder) {
		filter = new ProductFilter(nameQuery, matchMode, categoryId, serviceState, catalogState, ingredientsState,
				sortOrder);
		// Saved to the default shared preferences so that ProductFilter.loadFrom in findListView
		// restores it the next time the fragment is created.
		filter.saveTo(PreferenceManager.getDefaultSharedPreferences(requireContext()));
		refreshList();
	}

	public final void showProducts(ArrayList<ProductModel> items) {
		// The host must be a ProductBrowseActivity. The row layout is fixed when the adapter is
		// built, so changing gridMode needs a new adapter, not just refreshList.
		final var activity = (ProductBrowseActivity) requireActivity();
		BaseAdapter adapter = new ProductListAdapter(activity,
				gridMode ? R.layout.product_grid_tile : R.layout.product_list_row, items);
		productGrid.setAdapter(adapter);
		// The activity's dirty observer is told about later data changes in this adapter.
		adapter.registerDataSetObserver(activity.getDirtyObserver());
		resultCount = items.size();
		// Unlike refreshList, this does not call updateMenuState; callers that need it call it
		// themselves.
		updateFilterViews();
	}

	public final void setFilterPanelVisible(boolean visible) {
		final var panel = filterPanel;
		if(panel != null) {
			panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		// The summary bar is shown only while the panel is closed, so it is recomputed after every
		// visibility change.
		updateFilterViews();
	}

	/**
	 * Checks the button matching the given state and listens for changes
	 */
	public final void bindToggleGroup(MaterialButtonToggleGroup group, int allId, int yesId, int noId,
			FlagState state, ProductBrowseHolder onChange) {
		// Any state other than YES or NO checks the "all" button.
		var checkedId = allId;
		if(state == FlagState.YES) {
			checkedId = yesId;
		} else if(state == FlagState.NO) {
			checkedId = noId;
		}
		// The button is checked before the listener is added, so setting the saved state does not
		// reach ToggleCheckListener.
		group.check(checkedId);
		group.addOnButtonCheckedListener(new ToggleCheckListener(this, yesId, noId, onChange));
	}

	/**
	 * Updates the result count and shows the filter summary while a filter is active and the panel is closed
	 */
	public final void updateFilterViews() {
		// With an active filter the text shows both counts, for example 3 of 10 using
		// products.size(); otherwise it shows only resultCount.
		final var active = filter.isActive();
		if(resultCountView != null) {
			resultCountView.setText(active
					? getString(R.string.pbf_result_count_filtered, resultCount, products.size())
					: getString(R.string.pbf_result_count, resultCount));
		}
		final var panelOpen = filterPanel != null && filterPanel.getVisibility() == View.VISIBLE;
		final var showSummary = active && !panelOpen;
		// The summary text is rebuilt only when the bar will be shown.
		if(filterSummaryView != null && showSummary) {
			// The localized labels and the " · " separator go to ProductFilterSummary, which looks
			// up the category name in categoryNames.
			filterSummaryView.setText(new ProductFilterSummary(getString(R.string.pbf_name),
					getString(R.string.pbf_category),
					getString(R.string.pbf_service),
					getString(R.string.pbf_in_catalog),
					getString(R.string.pbf_has_ingredients),
					getString(R.string.pbf_yes),
					getString(R.string.pbf_no), " \u00b7 ").describe(filter, categoryNames));
		}
		if(filterSummaryBar != null) {
			filterSummaryBar.setVisibility(showSummary ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public final boolean canAdd() {
		// Adding needs the edit permission that onResume computes.
		return selectionEnabled;
	}

	@Override
	public final Object loadItem(SQLiteDatabase database, Intent data) {
		// Reads the same "productId" extra that createEditIntent writes.
		var productId = data.getStringExtra("productId");
		return new ProductSqlite(database).getProduct(productId);
	}

	@Override
	public final Intent createAddIntent(FragmentActivity activity) {
		var action = new Intent(activity, ProductEditActivity.class);
		// The "createNew" flag opens the editor for a new product instead of passing a productId.
		action.putExtra("createNew", true);
		return action;
	}

	@Override
	public final Intent createEditIntent(FragmentActivity activity, Object item) {
		var product = (ProductModel) item;
		var detail = new Intent(activity, ProductEditActivity.class);
		detail.putExtra("productId", product.getId());
		return detail;
	}

	@Override
	public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_product_browse, menu);
		// The item is kept so updateViewToggle can change its icon later; in grid mode it shows
		// the list icon, meaning the mode a tap switches to.
		viewToggleItem = menu.findItem(R.id.action_view_toggle);
		updateViewToggle();
	}

	/**
	 * Inflate view to attach to activity
	 */
	@Override
	public final View onCreateView(
			@NonNull LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.fragment_product_browse, container, false);
	}

	/**
	 * Handle the click on the filter or on the view toggle
	 *
	 * @param menuItem the menu item clicked
	 *
	 * @return true if action was performed, false otherwise
	 */
	@Override
	public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
		final var actionId = menuItem.getItemId();
		if(actionId == R.id.action_filter) {
			// The filter action opens or closes the panel depending on its current visibility.
			var open = filterPanel != null && filterPanel.getVisibility() == View.VISIBLE;
			setFilterPanelVisible(!open);
			return true;
		} else {
			if(menuItem.getItemId() == R.id.action_view_toggle) {
				// The mode is flipped first because showProducts picks the tile or row layout from
				// gridMode.
				gridMode = !gridMode;
				updateViewToggle();
				showProducts(filterProducts());
				var animation = new TileAnimation();
				animation.setDuration(500);
				// A delay of 0.1 is a fraction of the 500 ms duration, so each child starts its
				// animation 50 ms after the one before it.
				var controller = new LayoutAnimationController(animation, 0.1f);
				controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
				productGrid.setLayoutAnimation(controller);
				productGrid.startLayoutAnimation();
				updateMenuState();

				final var prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
				// Saved so that findListView restores the same view mode next time.
				prefs.edit().putBoolean("pbf_view_grid", gridMode).apply();
				return true;
			}
			return super.onOptionsItemSelected(menuItem);
		}
	}

	/**
	 * Updates the edit permission before resuming
	 */
	@Override
	public final void onResume() {
		// The permission is computed before super.onResume, so anything the superclass does on
		// resume already sees the new selectionEnabled.
		final var role = (RoleModel) WorkspaceHolder.getScriptInstance().point;
		selectionEnabled = RoleModel.hasEditPermission(role,
				"com.garbevo.takuin.app.activities.ProductBrowseActivity");
		super.onResume();
	}

	/**
	 * Remembers whether the filter panel is open
	 */
	@Override
	public final void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		final var open = filterPanel != null && filterPanel.getVisibility() == View.VISIBLE;
		// Read back under the same key in onViewStateRestored.
		outState.putBoolean("pbf_panel_open", open);
	}

	/**
	 * Restores open state of panel
	 *
	 * @param savedInstanceState bundle instance
	 */
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// This only ever opens the panel; when the saved value is false, the panel keeps its
		// visibility from the layout.
		if(savedInstanceState != null && filterPanel != null) {
			if(savedInstanceState.getBoolean("pbf_panel_open", false))
				setFilterPanelVisible(true);
		}
	}

	/**
	 * Obtain list view instance
	 *
	 * @param rootView the layout;
	 *
	 * @return listView instance
	 */
	@Override
	public final AbsListView findListView(View rootView) {
		// Besides finding the list, this method binds every view, loads the data and attaches the
		// filter listeners; the grid it returns is the list the superclass works with.
		productGrid = rootView.findViewById(R.id.listProducts);
		filterPanel = rootView.findViewById(R.id.productFilterPanel);
		resultCountView = rootView.findViewById(R.id.textResultCount);
		filterSummaryBar = rootView.findViewById(R.id.filterSummaryBar);
		filterSummaryView = rootView.findViewById(R.id.textFilterSummary);

		final var activity = (ProductBrowseActivity) requireActivity();
		final var prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The filter and the view mode are restored before any data is shown, so the first adapter
		// already uses them.
		filter = ProductFilter.loadFrom(prefs);
		gridMode = prefs.getBoolean("pbf_view_grid", false);
		updateViewToggle();

		// try-with-resources closes the helper once the products are read; the fragment then works
		// only on the in-memory list.
		try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(activity)) {
			final var db = helper.getReadableDatabase();
			products = new ProductSqlite(db).getAll();
			loadCategories(db);
			// A saved category that no longer exists is reset to null ("all") and saved again, so
			// filtering and the spinner never use a missing id.
			if(filter.getCategoryId() != null && !categoryIds.contains(filter.getCategoryId())) {
				filter = new ProductFilter(filter.getNameQuery(), filter.getNameMatchMode(),
						null, filter.getServiceState(), filter.getCatalogState(),
						filter.getIngredientsState(), filter.getSortOrder());
				filter.saveTo(PreferenceManager.getDefaultSharedPreferences(activity));
			}
			// A failure while building the adapter is logged on its own, and the products and
			// categories that were already loaded are kept.
			try {
				showProducts(filterProducts());
			} catch(Exception ex) {
				Log.e("PRODUCT ADAPTER", String.valueOf(ex.getMessage()), ex);
			}
		} catch(Exception ex) {
			Log.e("ProductBrowseFragment", "createList() ", ex);
		}

		if(filterPanel != null) {
			filterReady = true;

			final var categorySpinner = (Spinner) filterPanel.findViewById(R.id.spinnerCategory);
			final var ids = categoryIds;
			final var names = new ArrayList<String>();
			names.add(getString(R.string.pbf_all));
			// Starts at 1 because index 0 is the null "all" entry; a missing name becomes an empty
			// string so the positions stay aligned with categoryIds.
			for(var i = 1; i < ids.size(); i++) {
				final var name = categoryNames.get(ids.get(i));
				names.add(name != null ? name : "");
			}
			final var adapter = new ArrayAdapter<>(requireContext(),
					android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			categorySpinner.setAdapter(adapter);
			// With no category, indexOf(null) returns 0 ("all"); an id that is not found returns
			// -1, which Math.max turns into 0.
			categorySpinner.setSelection(Math.max(0, ids.indexOf(filter.getCategoryId())));
			final var categoryTask = new ProductFilterTask(this, categorySpinner);
			categorySpinner.setOnItemSelectedListener(
					new SpinnerSelectionListener(this, categoryTask, (byte) 0));

			final var sortSpinner = (Spinner) filterPanel.findViewById(R.id.spinnerSort);
			// sortOrders and sortLabelRes are read by position, so an entry added to one needs a
			// matching entry at the same index in the other.
			final var sortOrders = new SortOrder[]{SortOrder.NAME_ASC, SortOrder.NAME_DESC,
					SortOrder.CATEGORY_NAME, SortOrder.PRICE_ASC, SortOrder.PRICE_DESC};
			final var sortLabels = new ArrayList<String>();
			final var sortLabelRes = new int[]{R.string.pbf_sort_name_asc, R.string.pbf_sort_name_desc,
					R.string.pbf_sort_category, R.string.pbf_sort_price_asc, R.string.pbf_sort_price_desc};
			for(var sortLabelRe : sortLabelRes) sortLabels.add(getString(sortLabelRe));
			final var sortAdapter = new ArrayAdapter<>(requireContext(),
					android.R.layout.simple_spinner_item, sortLabels);
			sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sortSpinner.setAdapter(sortAdapter);
			// If the saved order is not in the array, the first entry, NAME_ASC, stays selected.
			var selected = 0;
			for(var i = 0; i < sortOrders.length; i++)
				if(sortOrders[i] == filter.getSortOrder()) {
					selected = i;
					break;
				}
			sortSpinner.setSelection(selected);
			// UpdateResponseTask receives the same sortOrders array, so a selected spinner
			// position can be turned back into an order.
			final var sortTask = new UpdateResponseTask(this, sortOrders, sortSpinner, (byte) 6);
			sortSpinner.setOnItemSelectedListener(
					new SpinnerSelectionListener(this, sortTask, (byte) 0));

			var toggle = (MaterialButtonToggleGroup) filterPanel.findViewById(R.id.toggleService);
			// Each of the three groups checks the button for its saved state, then gets its own
			// ProductBrowseHolder as the change handler.
			bindToggleGroup(toggle, R.id.serviceAll, R.id.serviceYes, R.id.serviceNo,
					filter.getServiceState(), new ProductBrowseHolder(this, (byte) 0));

			toggle = (MaterialButtonToggleGroup) filterPanel.findViewById(R.id.toggleCatalog);
			bindToggleGroup(toggle, R.id.catalogAll, R.id.catalogYes, R.id.catalogNo,
					filter.getCatalogState(), new ProductBrowseHolder(this, (byte) 1));

			toggle = (MaterialButtonToggleGroup) filterPanel.findViewById(R.id.toggleIngredients);
			bindToggleGroup(toggle, R.id.ingredientsAll, R.id.ingredientsYes, R.id.ingredientsNo,
					filter.getIngredientsState(), new ProductBrowseHolder(this, (byte) 2));

			EditText editName = filterPanel.findViewById(R.id.editName);
			// The saved query is set before the watcher is added, so restoring it does not fire
			// the watcher.
			editName.setText(filter.getNameQuery());
			editName.addTextChangedListener(new AmountTextWatcher(this, (byte) 1));

			final var matchSwitch = (Switch) filterPanel.findViewById(R.id.toggleMatchMode);
			// A checked switch means CONTAINS, and the label names the current mode.
			matchSwitch.setChecked(filter.getNameMatchMode() == MatchMode.CONTAINS);
			matchSwitch.setText(getString(filter.getNameMatchMode() == MatchMode.CONTAINS
					? R.string.pbf_match_contains : R.string.pbf_match_starts_with));
			matchSwitch.setOnCheckedChangeListener(new MatchModeCheckListener(this, matchSwitch));

			// post queues the runnable on the UI thread, so it runs after this method has returned
			// the grid.
			filterPanel.post(new PanelOpenRunnable(this, (byte) 1));
		}

		if(filterSummaryBar != null) {
			filterSummaryBar.setOnClickListener(new FilterClickListener(this, (byte) 0));
			final var clearSummary = filterSummaryBar.findViewById(R.id.buttonClearFilter);
			if(clearSummary != null)
				clearSummary.setOnClickListener(new FilterClickListener(this, (byte) 1));
			updateFilterViews();
		}
		return productGrid;
	}

	@Override
	public final void onItemsDeleted(ArrayList<ProductModel> removedItems) {
		// Each removed product becomes one JSON object with booleans sent as 1 or 0; the array is
		// wrapped under "products" and posted to deleteDeviceData.php.
		final var httpService = new HTTPService(requireContext());
		final var productsArray = new JsonArray();
		for(var i = 0; i < removedItems.size(); i++) {
			final var item = new JsonObject();
			item.addProperty("_id", removedItems.get(i).getId());
			item.addProperty("name", removedItems.get(i).getName());
			item.addProperty("category", removedItems.get(i).getCategory());
			item.addProperty("code", removedItems.get(i).getCode());
			item.addProperty("pricebuy", removedItems.get(i).getPriceBuy());
			item.addProperty("pricesell", removedItems.get(i).getPriceSell());
			item.addProperty("pricepurchase", removedItems.get(i).getPricePurchase());
			item.addProperty("taxcategory", removedItems.get(i).getTaxCategoryModel().getId());
			item.addProperty("units", removedItems.get(i).getUnits());
			item.addProperty("isService", removedItems.get(i).isService() ? 1 : 0);
			item.addProperty("isProduced", removedItems.get(i).isProduced() ? 1 : 0);
			item.addProperty("in_catalog", removedItems.get(i).isInCatalog() ? 1 : 0);
			productsArray.add(item);
		}
		final var myVariables = UiUtils2.wrapJson(productsArray, "products");
		httpService.postDataToServer(null, "deleteDeviceData.php", myVariables, null);
	}

	@Override
	public final void saveItem(SQLiteDatabase database, Object item) {
		var product = (ProductModel) item;
		// Deletes the row by id and then removes the same object from products, so later filtering
		// no longer shows it.
		new ProductSqlite(database).delete(product.getId());
		products.remove(product);
	}

	@Override
	public final String getDeleteErrorMessage(FragmentActivity activity) {
		return activity.getString(R.string.product_delete_constraint_error);
	}

	@Override
	public final boolean supportsPicking() {
		// Picking is always offered, while adding and editing depend on the edit permission.
		return true;
	}

	@Override
	public final boolean supportsEditing() {
		return selectionEnabled;
	}

	@Override
	public final void updateItem(SQLiteDatabase database, Object item) {
		var product = (ProductModel) item;
		new ProductSqlite(database).getProduct(product.getId());
	}

	@Override
	public final void reloadItems() {
		final var activity = requireActivity();
		try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(activity)) {
			final var db = helper.getReadableDatabase();
			// If reading fails, the previous products list is kept, and refreshList still applies
			// the current filter to it.
			products = new ProductSqlite(db).getAll();
		} catch(Exception ex) {
			Log.e("ProductBrowse_Fragment", "Error updating product list", ex);
		}
		refreshList();
	}
}
