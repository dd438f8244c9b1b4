/*
 * Shows and edits the ingredient lines of one product as a page of ProductEditActivity, taking the
 * product id from the saved Bundle or the launching Intent. On first creation the lines come from
 * IngredientSqlite, and after recreation from the Bundle; either way they go into a sorted
 * ProductLineListAdapter. Editing is allowed only for produced products when the role has edit
 * permission, and this is recomputed on each page switch. The fragment registers as a
 * DBFormCallback, so the activity calls onSave to replace the product's ingredient rows locally
 * and on the server, and onReload to reread them.
 */
package com.garbevo.takuin.app.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.IngredientsUploadListener;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.interfaces.PageSwitchListener;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

import unnamed.ClickHandler2;
import unnamed.EnableableFragment;
import unnamed.IngredientSqlite;
import unnamed.ItemComparator;
import unnamed.ProductLineListAdapter;
import unnamed.ProductSqlite;
import unnamed.UiUtils2;
import unnamed.ColorFilterHelper;
import unnamed.WorkspaceHolder;
import com.google.gson.JsonArray;

public class Ingredients_Fragment extends EnableableFragment implements DBFormCallback, PageSwitchListener {
    
    /**
     * The value getPriority reports to the activity's callback handling.
     */
    public static final int DEFAULT_PRIORITY = 0;
    public ProductEditActivity activity;
    public ListView ingredientsList;
    public String productId = "";
    public TextView productNameView;
    public ProductLineListAdapter ingredientsAdapter;
    public ImageButton addButton;
    public ProductModel currentProduct;
    /**
     * Views switched together by setViewsEnabled; only the add button is in it.
     */
    public ArrayList editableViews;
    /**
     * The last computed edit right. onReload reapplies it because loadIngredients replaces the
     * adapter.
     */
    public boolean editable;
    public final ColorFilterHelper iconTinter = new ColorFilterHelper();

    /**
     * Must run before loadIngredients, which sets an adapter on ingredientsList. The add button's
     * ClickHandler2 receives both this fragment and the activity.
     */
    public final void initViews(ProductEditActivity paramActivity, View rootView) {
        ingredientsList = rootView.findViewById(com.garbevo.takuin.app.R.id.lstIngredients);
        productNameView = rootView.findViewById(com.garbevo.takuin.app.R.id.productName);
        addButton = rootView.findViewById(com.garbevo.takuin.app.R.id.addNewButton);
        addButton.setOnClickListener(new ClickHandler2(this, paramActivity, (byte) 3));
        editableViews = new ArrayList();
        editableViews.add(addButton);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.garbevo.takuin.app.R.layout.fragment_ingredients, null);
        activity = (ProductEditActivity)requireActivity();
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception in this block is caught below and only logged. The remaining steps,
        // including the edit rights and addCallback, are then skipped.
        try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();

            // The Bundle id wins over the Intent extra. With neither, productId stays the empty
            // string and the else branch below loads an empty or parcelled list.
            if (savedInstanceState != null) {
                productId = savedInstanceState.getString("productID");
            } else if (activity.getIntent().getStringExtra("productId") != null) {
                productId = activity.getIntent().getStringExtra("productId");
            }

            initViews(activity, view);

            if (productId != null && !productId.isEmpty()) {
                ArrayList ingredientsList = null;
                // The database is read only on first creation. After recreation the parcelled
                // lines are used, so unsaved edits are kept.
                if (savedInstanceState == null) {
                    IngredientSqlite ingredientStore = new IngredientSqlite(db);
                    ingredientsList = ingredientStore.getProductIngredients(productId);
                } else {
                    ingredientsList = savedInstanceState.getParcelableArrayList("ingredients");
                }

                loadIngredients(ingredientsList);

                ProductSqlite productSqlite = new ProductSqlite(db);
                ProductModel product = productSqlite.getProduct(productId);
                productNameView.setText(product.getName());
            } else {
                loadIngredients(savedInstanceState == null ? new ArrayList() : savedInstanceState.getParcelableArrayList("ingredients"));
            }

            WorkspaceHolder scriptInstance = WorkspaceHolder.getScriptInstance();
            // Both conditions are needed: a product not marked as produced is read-only even for
            // roles that may edit ingredients.
            boolean editable = activity.isProduced && RoleModel.hasEditPermission((RoleModel) scriptInstance.point, "com.garbevo.takuin.app.activities.IngredientsActivity");
            this.editable = editable;
            
            viewsEnabled = editable;
            setViewsEnabled(editableViews);

            ingredientsAdapter.editable = editable;
            if(editable) {
                // The add button's icon is tinted when editing is off and cleared otherwise,
                // matching its enabled state.
                iconTinter.clearColorFilter(addButton.getDrawable());
            } else {
                iconTinter.applyColorFilter(addButton.getDrawable());
            }
            
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Registering with the activity makes onSave, onReload and onValidate part of the
            // product form's save cycle.
            activity.addCallback(this);
        }
        catch (Exception ex) {
            Log.e("IngredientsFragment", "onActivityCreated(): ", ex);
        }
    }

    /**
     * Builds a new adapter each time, so callers must reapply the editable flag afterwards, as
     * onReload does. The loop leaves currentProduct as the model of the last non-null line, taken
     * before the sort reorders the items.
     */
    public final void loadIngredients(ArrayList paramArrayList) {
        ingredientsAdapter = new ProductLineListAdapter(activity, com.garbevo.takuin.app.R.layout.input_product_list_row, paramArrayList);
        for (int i = 0; i < ingredientsAdapter.getCount(); ++i) {
            ProductLine productLine = (ProductLine)ingredientsAdapter.getItem(i);
            if (productLine != null) {
                currentProduct = productLine.model;
            }
        }
        ingredientsAdapter.sort(new ItemComparator((byte) 5));
        ingredientsList.setAdapter(ingredientsAdapter);
    }

    @Override
    public final int getPriority() {
        return DEFAULT_PRIORITY;
    }

    @Override
    public final boolean onSave(SQLiteDatabase db) {
        try {
            // A new product has no id until the activity stores one, and it is adopted here. With
            // no id anywhere there is nothing to attach ingredients to, so the save reports
            // success.
            if (productId == null || productId.isEmpty()) {
                if (activity.productId != null && !activity.productId.isEmpty()) {
                    productId = activity.productId;
                } else {
                    productId = null;
                }
            }
            if (productId == null) {
                return true;
            }
            IngredientSqlite ingredientStore = new IngredientSqlite(db);
            HTTPService httpService = new HTTPService(activity);
            // The old rows are read before the delete so they can be sent to deleteDeviceData.php.
            // That server delete is posted only if at least one local row was removed.
            JsonArray oldIngredients = ingredientStore.getIngredientsByProduct(productId);
            int i = db.delete("ingredients", "product=?", new String[] {productId});

            if (i > 0) {
                String url = "deleteDeviceData.php";
                httpService.postDataToServer(null, url, UiUtils2.wrapJson(oldIngredients, "ingredients"), null);
            }
            for (i = 0; i < ingredientsAdapter.getCount(); ++i) {
                ProductLine productLine = (ProductLine)ingredientsAdapter.getItem(i);
                if (productLine != null) {
                    currentProduct = productLine.model;
                }
            }
            ArrayList items = ingredientsAdapter.items;
            // Rows are written back and uploaded only for a produced product with at least one
            // line. A product not marked as produced is left with zero ingredient rows after
            // saving.
            if (activity.isProduced && !items.isEmpty()) {
                ingredientStore.saveProductIngredients(productId, items);
                IngredientsUploadListener listener = new IngredientsUploadListener(productId, items);
                String url = "uploadDeviceData.php";
                httpService.postDataToServer(null, url, UiUtils2.wrapJson(ingredientStore.getIngredientsByProduct(productId), "ingredients"), listener);
                return true;
            }
            // Reached only when nothing was saved. It deletes the product's rows through the
            // store's database.
            String[] args = {productId};
            ((SQLiteDatabase) ingredientStore.target).delete("ingredients", "product=?", args);
        }
        catch (Exception ex) {
            Log.e("IngredientsFragment", "onSave(): ", ex);
            // Returning false tells the caller this page failed to save.
            return false;
        }
        return true;
    }

    @Override
    public final boolean onReload(SQLiteDatabase db, Context activity) {
        try {
            IngredientSqlite ingredientStore = new IngredientSqlite(db);
            ArrayList ingredientsList = null;
            // Rereads with the current productId, which onSave may have just taken from the
            // activity.
            ingredientsList = ingredientStore.getProductIngredients(productId);
            loadIngredients(ingredientsList);
            ingredientsAdapter.editable = editable;
            return true;
        } catch (Exception ex) {
            Log.e("IngredientsFragment", "onReload(): ", ex);
        }
        return false;
    }

    @Override
    public final String onValidate(SQLiteDatabase db) {
        // Always returns null; this page adds no validation.
        return null;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void OnPageSwitch() {

        // Same rule as in onViewCreated, recomputed on each switch so that the current value of
        // activity.isProduced is picked up.
        WorkspaceHolder scriptInstance = WorkspaceHolder.getScriptInstance();
        boolean editable = activity.isProduced && RoleModel.hasEditPermission((RoleModel) scriptInstance.point, "com.garbevo.takuin.app.activities.IngredientsActivity");
        this.editable = editable;
        viewsEnabled = editable;
        setViewsEnabled(editableViews);

        ingredientsAdapter.editable = editable;
        if(editable) {
            iconTinter.clearColorFilter(addButton.getDrawable());
        } else {
            iconTinter.applyColorFilter(addButton.getDrawable());
        }
        // Redraws the rows so they follow the new editable flag.
        ingredientsAdapter.notifyDataSetChanged();
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("productID", productId);
        // The adapter's current lines, edits included, are what onViewCreated restores instead of
        // rereading the database.
        outState.putParcelableArrayList("ingredients", ingredientsAdapter.items);
    }
}
