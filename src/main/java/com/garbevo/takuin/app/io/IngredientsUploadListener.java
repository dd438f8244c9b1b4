/*
 * Records locally that a product's ingredient list reached the server. The constructor keeps the
 * product code and each ingredient's id, and onUpload sets uploaded to 1 on the matching
 * ingredients rows. Its public fields are what the registry serializes under the "ingredients"
 * key, so the listener can be saved and rebuilt before onUpload runs.
 */
package com.garbevo.takuin.app.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class IngredientsUploadListener implements OnUploadListener {
    /**
     * Ids taken from each ProductLine's model in input order, then read back as Strings in
     * onUpload.
     */
    public final ArrayList ingredientIds;
    public final String productCode;

    public IngredientsUploadListener(String productCode, ArrayList<ProductLine> ingredients) {
        this.productCode = productCode;

        ingredientIds = new ArrayList<>();
        for (ProductLine i : ingredients) {
            ingredientIds.add(i.model.getId());
        }
    }

    @Override
    public String getKey() {
        return "ingredients";
    }

    @Override
    public void onFinish() { }

    @Override
    public void onUpload(JSONObject jsonObject, Context context) {
        try (TakuinDatabaseHandler h = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase database = h.getWritableDatabase();
            String productField = this.productCode;
            ArrayList numbers = this.ingredientIds;
            // A null product code skips every update, and an empty id list runs none.
            if (productField != null) {
                ContentValues documentValues = new ContentValues();
                documentValues.put("uploaded", 1);

                // One UPDATE per id. Example: code "P1" with ids "7" and "9" sets uploaded = 1 on
                // rows (P1, 7) and (P1, 9) only.
                for (int index = 0; index < numbers.size(); ++index) {
                    String id = (String) numbers.get(index);
                    database.update("ingredients", documentValues, "product = ? AND ingredient = ?",
                            new String[] { productField, id });
                }
            }
        }
    }
}
