/*
 * Lists tax categories from the local table in a selection list and opens TaxCategoryEditActivity
 * to add or edit one, with the id in the "taxCategoryId" extra. When categories are deleted, it
 * posts their fields to the server as JSON. Add and edit are available only when selectionEnabled
 * is true, and onResume sets it from the current role's permission, using the same permission key
 * as the tax list. findListView creates the adapter and stores the list in categoryList;
 * reloadItems casts and reuses that adapter, so it depends on findListView having run first.
 */
package com.garbevo.takuin.app.fragments;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.TaxCategoryEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

import unnamed.WorkspaceHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.SelectionListFragment;
import unnamed.TableSqlite;
import unnamed.TaxCategoryListAdapter;
import unnamed.UiUtils2;

public class TaxCategoriesBrowse_Fragment extends SelectionListFragment<TaxCategoryModel>
{
	public ListView categoryList;

	public TaxCategoriesBrowse_Fragment()
	{
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_tax_categories_browse, container, false);
	}

	@Override
	public final boolean canAdd()
	{
		// Adding follows the role permission that onResume last checked.
		return selectionEnabled;
	}

	@Override
	public final Object loadItem(SQLiteDatabase con, Intent data)
	{
		// Reads the same extra key that createEditIntent writes.
		String catId = data.getStringExtra("taxCategoryId");
		TableSqlite tbl = new TableSqlite(con, (byte) 6);
		return tbl.getTaxCategory(catId);
	}

	@Override
	public final Intent createAddIntent(FragmentActivity activity)
	{
		return new Intent(activity, TaxCategoryEditActivity.class);
	}

	@Override
	public final Intent createEditIntent(FragmentActivity activity, Object item)
	{
		TaxCategoryModel item2 = (TaxCategoryModel) item;
		Intent intent = new Intent(activity, TaxCategoryEditActivity.class);
		// The id under "taxCategoryId" is what loadItem later uses to fetch this category back.
		intent.putExtra("taxCategoryId", item2.getId());
		return intent;
	}

	@Override
	public final void onItemsDeleted(ArrayList items2)
	{
		// One JSON object per deleted category, with _id, name and rate, goes into an array
		// wrapped under "taxcategories". An empty list still posts an empty array, because the
		// loop is simply skipped.
		HTTPService communicationService = new HTTPService(getActivity());
		JsonArray jArray = new JsonArray();

		for (int i=0; i<items2.size(); i++)
		{
			JsonObject jObject = new JsonObject();
			jObject.addProperty("_id", ((TaxCategoryModel) items2.get(i)).getId());
			jObject.addProperty("name", ((TaxCategoryModel) items2.get(i)).getName());
			jObject.addProperty("rate", ((TaxCategoryModel) items2.get(i)).getRate());

			jArray.add(jObject);
		}
		communicationService.postDataToServer(null, "deleteDeviceData.php", UiUtils2.wrapJson(jArray, "taxcategories"), null);
	}

	@Override
	public final void saveItem(SQLiteDatabase con, Object item)
	{
		TaxCategoryModel taxCat = (TaxCategoryModel) item;
		TableSqlite tbl = new TableSqlite(con, (byte) 6);
		tbl.delete(taxCat.getId());
	}

	@Override
	public final String getDeleteErrorMessage(FragmentActivity activity)
	{
		return activity.getString(R.string.category_delete_constraint_error);
	}

	@Override
	public final boolean supportsPicking()
	{
		return true;
	}

	@Override
	public final boolean supportsEditing()
	{
		// Editing follows the same role permission as adding.
		return selectionEnabled;
	}

	@Override
	public final void updateItem(SQLiteDatabase con, Object item)
	{
		TaxCategoryModel taxCategoryEntry = (TaxCategoryModel) item;
		TableSqlite tbl = new TableSqlite(con, (byte) 6);
		tbl.getTaxCategory(taxCategoryEntry.getId());
	}

	@Override
	public final void onResume()
	{
		// Set before super.onResume() and checked against the same key as the tax list, so both
		// screens grant or deny editing together.
		selectionEnabled = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().role, "com.garbevo.takuin.app.activities.TaxBrowseActivity");
		super.onResume();
	}

	@Override
	public final AbsListView findListView(View rootView)
	{
		// The list is stored in the field before the query, so it is set even if loading fails.
		categoryList = rootView.findViewById(R.id.listCategories);

		FragmentActivity activity = requireActivity();

		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(activity)) {
			SQLiteDatabase con = db.getReadableDatabase();

			TableSqlite tbl = new TableSqlite(con, (byte) 6);
			ArrayList taxes = tbl.getAll();

			// Each row uses the tax_list_row layout; unlike the tax list, no data set observer is
			// registered on this adapter.
			TaxCategoryListAdapter adapter = new TaxCategoryListAdapter(activity, R.layout.tax_list_row, taxes);
			categoryList.setAdapter(adapter);
		}
		catch (Exception ex)
		{
			// On failure the error is logged and the list is returned without a new adapter.
			Log.e("TaxCategoriesBrowse_Fragment", "Error creating tax categories list", ex);
		}
		return categoryList;
	}

	@Override
	public final void reloadItems()
	{
		FragmentActivity activity = requireActivity();
		// Keeps the existing adapter and only replaces its items, then notifies it so the rows
		// redraw.
		TaxCategoryListAdapter taxCategoryAdapter = (TaxCategoryListAdapter) categoryList.getAdapter();

		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(activity)) {
			SQLiteDatabase con = db.getReadableDatabase();

			TableSqlite tbl = new TableSqlite(con, (byte) 6);
			ArrayList taxes = tbl.getAll();

			taxCategoryAdapter.setItems(taxes);
			taxCategoryAdapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
			Log.e("TaxCategoriesBrowse_Fragment", "Error updating tax categories list", ex);
		}
	}
}
