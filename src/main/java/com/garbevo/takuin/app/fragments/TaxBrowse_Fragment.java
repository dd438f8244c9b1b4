/*
 * Lists taxes from the local table in a selection list and opens TaxEditActivity to add or edit
 * one, passing the id in the "taxId" extra. When taxes are deleted, it posts their fields to the
 * server as JSON. Add and edit are available only when selectionEnabled is true, and onResume sets
 * it each time from the current role's edit permission. findListView creates the adapter and
 * stores the list in taxList; reloadItems reuses that adapter, so it depends on findListView
 * having run first.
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
import com.garbevo.takuin.app.activities.TaxEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

import unnamed.WorkspaceHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.DataChangeObserver;
import unnamed.SelectionListFragment;
import unnamed.TableSqlite;
import unnamed.TaxAdapter;
import unnamed.UiUtils2;

public class TaxBrowse_Fragment extends SelectionListFragment<TaxModel>
{
	public ListView taxList;

	/**
	 * Registered on the tax adapter in findListView.
	 */
	public DataChangeObserver dataSetObserver;

	public TaxBrowse_Fragment()
	{
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_tax_browse, container, false);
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
		String taxId = data.getStringExtra("taxId");
		TableSqlite tbl = new TableSqlite(con, (byte) 8);
		return tbl.getTax(taxId);
	}

	@Override
	public final Intent createAddIntent(FragmentActivity activity)
	{
		return new Intent(activity, TaxEditActivity.class);
	}

	@Override
	public final Intent createEditIntent(FragmentActivity activity, Object item)
	{
		TaxModel item2 = (TaxModel) item;
		Intent intent = new Intent(activity, TaxEditActivity.class);
		// The id under "taxId" is what loadItem later uses to fetch this tax back.
		intent.putExtra("taxId", item2.getId());
		return intent;
	}

	@Override
	public final void onItemsDeleted(ArrayList items2)
	{
		// One JSON object per deleted tax, with _id, name, printname and rate, goes into an array
		// wrapped under "taxes". An empty list still posts an empty array, because the loop is
		// simply skipped.
		HTTPService communicationService = new HTTPService(getActivity());
		JsonArray jArray = new JsonArray();

		for (int i=0; i<items2.size(); i++)
		{
			JsonObject jObject = new JsonObject();
			jObject.addProperty("_id", ((TaxModel) items2.get(i)).getId());
			jObject.addProperty("name", ((TaxModel) items2.get(i)).getName());
			jObject.addProperty("printname", ((TaxModel) items2.get(i)).getPrintName());
			jObject.addProperty("rate", ((TaxModel) items2.get(i)).getRate());

			jArray.add(jObject);
		}
		communicationService.postDataToServer(null, "deleteDeviceData.php", UiUtils2.wrapJson(jArray, "taxes"), null);
	}

	@Override
	public final void saveItem(SQLiteDatabase con, Object item)
	{
		TaxModel tax = (TaxModel) item;
		TableSqlite tbl = new TableSqlite(con, (byte) 8);
		tbl.delete(tax.getId());
	}

	@Override
	public final String getDeleteErrorMessage(FragmentActivity activity)
	{
		return activity.getString(R.string.tax_delete_constraint_error);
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
		TaxModel taxEntry = (TaxModel) item;
		TableSqlite tbl = new TableSqlite(con, (byte) 8);
		tbl.getTax(taxEntry.getId());
	}

	@Override
	public final void onResume()
	{
		// Set before super.onResume() so anything reading selectionEnabled there sees the current role.
		selectionEnabled = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().role, "com.garbevo.takuin.app.activities.TaxBrowseActivity");
		super.onResume();
	}

	@Override
	public final AbsListView findListView(View rootView)
	{
		// The list is stored in the field before the query, so it is set even if loading fails.
		taxList = rootView.findViewById(R.id.listTaxes);

		FragmentActivity activity = requireActivity();

		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(activity)) {
			SQLiteDatabase con = db.getReadableDatabase();

			TableSqlite tbl = new TableSqlite(con, (byte) 8);
			ArrayList taxes = tbl.getAll();

			TaxAdapter adapter = new TaxAdapter(activity, taxes);
			taxList.setAdapter(adapter);

			adapter.registerDataSetObserver(dataSetObserver);
		}
		catch (Exception ex)
		{
			// On failure the error is logged and the list is returned without a new adapter.
			Log.e("TaxBrowse_Fragment", "Error creating tax list", ex);
		}
		return taxList;
	}

	@Override
	public final void reloadItems()
	{
		FragmentActivity activity = requireActivity();
		// Keeps the existing adapter and only swaps its items, so the observer registered in
		// findListView stays attached.
		TaxAdapter taxAdapter = (TaxAdapter) taxList.getAdapter();

		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(activity)) {
			SQLiteDatabase con = db.getReadableDatabase();

			TableSqlite tbl = new TableSqlite(con, (byte) 8);
			ArrayList taxes = tbl.getAll();

			taxAdapter.setItems(taxes);
			taxAdapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
			Log.e("TaxBrowse_Fragment", "Error updating tax list", ex);
		}
	}
}
