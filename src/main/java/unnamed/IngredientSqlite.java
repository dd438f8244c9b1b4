/*
 * Both JSON readers return each row's columns as strings, while getProductIngredients turns each
 * row into a ProductLine by looking up the ingredient's product through ProductSqlite.
 * saveProductIngredients writes the same shape back by replacing every row of one product. Every
 * method casts the shared target to SQLiteDatabase, so it must hold an open database.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.ProductModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Reads and writes the ingredients table: which products, and how much of each, a product is made
 * of. Every row holds product, ingredient and amount.
 */
public class IngredientSqlite {
    /**
     * The order fixes the cursor indexes 0, 1 and 2 read in both JSON methods.
     */
    public static final String[] INGREDIENT_COLUMNS = new String[]{"product", "ingredient", "amount"};

    /**
     * The open database; every method casts it back to SQLiteDatabase.
     */
    public Object target;

    public IngredientSqlite(SQLiteDatabase db) {
        this.target = db;
    }

    public JsonArray getAllIngredients() {
        JsonArray ingredientsArray = new JsonArray();
        // No ordering is requested, so rows come back in whatever order SQLite yields.
        Cursor cursor = ((SQLiteDatabase) this.target).query("ingredients", INGREDIENT_COLUMNS, null, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject rowObject = new JsonObject();
                    rowObject.addProperty("product", cursor.getString(0));
                    rowObject.addProperty("ingredient", cursor.getString(1));
                    rowObject.addProperty("amount", cursor.getString(2));
                    ingredientsArray.add(rowObject);
                } while (cursor.moveToNext());
            }
        } catch (Throwable th) {
            // On failure the cursor is closed before rethrowing, and a failing close is attached
            // as suppressed so the first error is kept.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        // The success path closes the cursor here, after the loop has finished.
        cursor.close();
        return ingredientsArray;
    }

    public JsonArray getIngredientsByProduct(String productId) {
        if (productId == null) {
            // A null id gives null rather than an empty array, so callers must handle both
            // results.
            return null;
        }
        JsonArray ingredientsArray = new JsonArray();
        String[] strArr = {productId};
        Cursor cursor = ((SQLiteDatabase) this.target).query("ingredients", INGREDIENT_COLUMNS, "product = ?", strArr, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject rowObject = new JsonObject();
                    rowObject.addProperty("product", cursor.getString(0));
                    rowObject.addProperty("ingredient", cursor.getString(1));
                    rowObject.addProperty("amount", cursor.getString(2));
                    ingredientsArray.add(rowObject);
                } while (cursor.moveToNext());
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        cursor.close();
        return ingredientsArray;
    }

    public ArrayList getProductIngredients(String product) {
        SQLiteDatabase db = (SQLiteDatabase) this.target;
        ArrayList<ProductLine> arrayList = new ArrayList<>();
        // SELECT * reads index 1 as the ingredient id and index 2 as the amount, so this query
        // depends on the table's stored column order.
        String query = "SELECT * FROM ingredients WHERE product = ?";
        try {
            // String.valueOf turns a null product into the text "null", which only matches rows
            // stored with that text.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(product)});
            try {
                while (cursor.moveToNext()) {
                    // A ProductSqlite is built for each row. Any exception from the lookup or
                    // getId reaches the outer catch, so the caller gets null instead of a partial
                    // list.
                    ProductModel productModel = new ProductSqlite(db).getProduct(cursor.getString(1));
                    arrayList.add(new ProductLine(productModel.getId(), productModel, cursor.getDouble(2)));
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            cursor.close();
            return arrayList;
        } catch (Exception e) {
            Log.e("IngredientsSqlite", "getProductIngredients", e);
            return null;
        }
    }

    public void saveProductIngredients(String product, ArrayList ingredients) {
        SQLiteDatabase db = (SQLiteDatabase) this.target;
        if (product != null) {
            // The product's old rows are deleted first, so the list fully replaces them; an empty
            // list leaves the product with no ingredients.
            db.delete("ingredients", "product = ?", new String[]{product});

            ContentValues values = new ContentValues();
            for (int i = 0; i < ingredients.size(); i++) {
                values.put("product", product);
                values.put("ingredient", ((ProductLine) ingredients.get(i)).model.getId());
                // The line's price field is stored as the amount; getProductIngredients passes it
                // back as the third ProductLine argument.
                values.put("amount", ((ProductLine) ingredients.get(i)).price);

                // 5 is CONFLICT_REPLACE: a row that breaks a uniqueness constraint replaces the
                // existing row instead of failing.
                db.insertWithOnConflict("ingredients", null, values, 5);
                // The same ContentValues is reused, so it is cleared before the next row is
                // filled.
                values.clear();
            }
        }
    }
}
