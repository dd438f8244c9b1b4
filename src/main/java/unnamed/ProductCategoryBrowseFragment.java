/*
 * Lists product categories read from the local database and lets the user pick, add, edit or
 * delete them. onResume sets selectionEnabled from the current role's edit permission, which gates
 * adding and editing, and then reloads the list. findListView stores listView2 and gives it an
 * adapter over all categories; reloadItems later swaps that adapter's items, so it depends on
 * findListView having run first. Deleted categories are reported to the server as a JSON list.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.ProductCategoryEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

public class ProductCategoryBrowseFragment extends SelectionListFragment<ProductCategoryModel> {
    /**
     * Registered with the adapter only if it is set before findListView creates the adapter.
     */
    public DataChangeObserver observer;
    public ListView listView2;

    @Override
    public final boolean canAdd() {
        return selectionEnabled;
    }

    @Override
    public final Object loadItem(SQLiteDatabase db, Intent intent) {
        // Reads the id under the same "categoryId" extra key that createEditIntent writes.
        String categoryId = intent.getStringExtra("categoryId");
        TableSqlite handler = new TableSqlite(db, (byte) 2);
        return handler.getCategory(categoryId);
    }

    @Override
    public final Intent createAddIntent(FragmentActivity activity) {
        return new Intent(activity, ProductCategoryEditActivity.class);
    }

    @Override
    public final Intent createEditIntent(FragmentActivity activity, Object item) {
        ProductCategoryModel category = (ProductCategoryModel) item;
        Intent intent = new Intent(activity, ProductCategoryEditActivity.class);
        // loadItem reads this id back under the same key, so both keys must stay equal.
        intent.putExtra("categoryId", category.getId());
        return intent;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_categories_browse, container, false);
    }

    @Override
    public final void onResume() {
        RoleModel ws = (RoleModel) WorkspaceHolder.getScriptInstance().point;
        // This runs before reloadItems and super.onResume, so canAdd and supportsEditing see the
        // permission for the current role.
        selectionEnabled = RoleModel.hasEditPermission(ws, "com.garbevo.takuin.app.fragments.ProductCategoryBrowse_Fragment");
        reloadItems();
        super.onResume();
    }

    @Override
    public final AbsListView findListView(View rootView) {
        listView2 = rootView.findViewById(R.id.listCategories);
        FragmentActivity activity = requireActivity();
        // try-with-resources closes the database helper after the read. Any failure is logged and
        // the list view is still returned, possibly without an adapter.
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            TableSqlite owner = new TableSqlite(db, (byte) 2);
            ArrayList categories = owner.getAll();
            BaseAdapter adapter = new CategorySpinnerAdapter(activity, R.layout.product_list_row, categories);
            listView2.setAdapter(adapter);
            // The observer is attached only if it is already set at this point; one assigned later
            // is never registered.
            if (observer != null) {
                adapter.registerDataSetObserver(observer);
            }
        } catch (Exception e) {
            Log.e("ProductCategoryBrowse_Fragment", "Error creating categories list", e);
        }
        return listView2;
    }

    @Override
    public final void onItemsDeleted(ArrayList models) {
        HTTPService service = new HTTPService(requireActivity());
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        // Each deleted category becomes a JSON object with its id, name, parent and catalog flag.
        // The array is wrapped under the "categories" key and posted to deleteDeviceData.php.
        for (int j = 0; j < models.size(); j++) {
            com.google.gson.JsonObject obj = new com.google.gson.JsonObject();
            obj.addProperty("_id", ((ProductCategoryModel)models.get(j)).getId());
            obj.addProperty("name", ((ProductCategoryModel)models.get(j)).getName());
            obj.addProperty("parent", ((ProductCategoryModel)models.get(j)).getParent());
            obj.addProperty("in_catalog", ((ProductCategoryModel)models.get(j)).isInCatalog());
            arr.add(obj);
        }
        service.postDataToServer(null, "deleteDeviceData.php", UiUtils2.wrapJson(arr, "categories"), null);
    }

    @Override
    public final void saveItem(SQLiteDatabase db, Object item) {
        ProductCategoryModel category = (ProductCategoryModel)item;
        TableSqlite handler = new TableSqlite(db, (byte) 2);
        handler.delete(category.getId());
    }

    @Override
    public final String getDeleteErrorMessage(FragmentActivity activity) {
        return activity.getString(R.string.category_delete_constraint_error);
    }

    @Override
    public final boolean supportsPicking() {
        // Picking is always offered, while adding and editing follow selectionEnabled.
        return true;
    }

    @Override
    public final boolean supportsEditing() {
        return selectionEnabled;
    }

    @Override
    public final void updateItem(SQLiteDatabase db, Object item) {
        ProductCategoryModel category = (ProductCategoryModel)item;
        TableSqlite handler = new TableSqlite(db, (byte) 2);
        handler.getCategory(category.getId());
    }

    @Override
    public final void reloadItems() {
        FragmentActivity activity = requireActivity();
        // The cast depends on findListView having installed a CategorySpinnerAdapter on listView2;
        // if listView2 is still null this throws before the try block.
        CategorySpinnerAdapter adapter = (CategorySpinnerAdapter) listView2.getAdapter();

        try {
            try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(activity)) {
                SQLiteDatabase db = dbHandler.getReadableDatabase();
                TableSqlite owner = new TableSqlite(db, (byte) 2);
                ((SelectableListAdapter) adapter).setItems(owner.getAll());
                // Without this call the list would keep drawing the old rows after setItems.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("ProductCategoryBrowse_Fragment", "Error updating categories list", e);
        }
    }
}
