/*
 * Reads and writes product rows of the SQLite "products" table through the m_db handle inherited
 * from Uploadable. Rows become ProductModel objects or Gson JsonObjects, and products arrive as
 * org.json arrays for import. Every typed reader expects cursor columns in PRODUCT_COLUMNS order,
 * so index 0 is _id and index 11 is pricePurchase. The SELECT * queries also rely on the table
 * declaring its first columns in that order. Tax categories and unit names come from TableSqlite
 * lookups, created once per query. The uploaded column links the writers to getUnSynchronizedJson:
 * local edits and upserts set it to 0, and insertAll sets it to 1.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuinsharedlib.sqlite.Uploadable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductSqlite extends Uploadable implements Serializable {

    /**
     * This order fixes every index in the class, from getString(0) for _id to getDouble(11) for
     * pricePurchase. Inserting or reordering an entry shifts every reader and addProductJson.
     */
    public static final String[] PRODUCT_COLUMNS = {
            "_id", "name", "category", "code", "priceBuy", "priceSell",
            "taxCategory", "units", "isService", "isProduced", "in_catalog",
            "pricePurchase"
    };
    /**
     * Same order as PRODUCT_COLUMNS but without pricePurchase. It is used against catalog_view, so
     * products read through it never get setPricePurchase called.
     */
    public static final String[] CATALOG_COLUMNS = {
            "_id", "name", "category", "code", "priceBuy", "priceSell",
            "taxCategory", "units", "isService", "isProduced", "in_catalog"
    };

    public ProductSqlite(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public final String getTableName() {
        // This name serves every query and write here except those on catalog_view, on ingredients
        // and in the session join.
        return "products";
    }

    /**
     * Helper para convertir un registro de la tabla 'products' de SQLite a un JsonObject
     * y añadirlo al JsonArray.
     */
    public static void addProductJson(JsonArray jsonArray, Cursor cursor) {
        // Expects the cursor on a row in PRODUCT_COLUMNS order. Prices are read with getString, so
        // they go into the JSON as text: a stored 2.5 becomes "2.5". A flag is true only when it
        // is exactly 1, so a stored 2 gives false here, though the ProductModel readers treat any
        // non-zero value as true. All keys are lowercase except isService and isProduced.
        JsonObject object = new JsonObject();
        object.addProperty("_id", cursor.getString(0));
        object.addProperty("name", cursor.getString(1));
        object.addProperty("category", cursor.getString(2));
        object.addProperty("code", cursor.getString(3));
        object.addProperty("pricebuy", cursor.getString(4));
        object.addProperty("pricesell", cursor.getString(5));
        object.addProperty("pricepurchase", cursor.getString(11));
        object.addProperty("taxcategory", cursor.getString(6));
        object.addProperty("units", cursor.getString(7));
        object.addProperty("isService", cursor.getInt(8) == 1);
        object.addProperty("isProduced", cursor.getInt(9) == 1);
        object.addProperty("in_catalog", cursor.getInt(10) == 1);
        jsonArray.add(object);
    }

    /**
     * Obtiene un producto por su ID único.
     */
    public ProductModel getProduct(String id) {
        // Stays null when no row has this id, and the caller then receives null.
        ProductModel product = null;
        String[] productIds = new String[]{id};


        try (Cursor cursor = m_db.query(
                getTableName(),
                PRODUCT_COLUMNS,
                "_id = ?",
                productIds,
                null, null, null, null)) {

            if (cursor.moveToFirst()) {
                // Built only after a row is found, so a missing id costs a single query. The id
                // argument is reused instead of reading column 0.
                TableSqlite taxCategoryTable = new TableSqlite(m_db, (byte) 6);

                product = new ProductModel(
                        id,
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getDouble(4),
                        cursor.getDouble(5),
                        taxCategoryTable.getTaxCategory(cursor.getString(6)),  // Looks up the tax category by its id
                        cursor.getString(7),
                        cursor.getInt(8) != 0,
                        cursor.getInt(9) != 0,
                        cursor.getInt(10) != 0
                );
                // Set separately because the constructor takes no purchase price. Column 11 is
                // pricePurchase per PRODUCT_COLUMNS.
                product.setPricePurchase(cursor.getDouble(11));
            }
        }
        return product;
    }


    /**
     * Obtiene todos los productos de la base de datos local.
     */
    public ArrayList<ProductModel> getAll() {
        ArrayList<ProductModel> products = new ArrayList<>();

        // 1. Use explicit columns so the indices below are fixed
        try (Cursor cursor = m_db.query(
                getTableName(),
                PRODUCT_COLUMNS,              // Explicitly request 12 columns
                null,
                null,
                null, null, null, null)) {

            if (cursor.moveToFirst()) {
                // Both lookup helpers are created once and reused for every row, not rebuilt for
                // each product.
                TableSqlite unitTable = new TableSqlite(this.m_db, (byte) 12);
                TableSqlite taxCategoryTable = new TableSqlite(m_db, (byte) 6);

                do {
                    // 2. Sequential mapping (indices 0-11 follow PRODUCT_COLUMNS)
                    ProductModel product = new ProductModel(
                            cursor.getString(0),  // id
                            cursor.getString(1),  // name
                            cursor.getString(2),  // category
                            cursor.getString(3),  // code
                            cursor.getDouble(4),  // priceBuy
                            cursor.getDouble(5),  // priceSell
                            taxCategoryTable.getTaxCategory(cursor.getString(6)),
                            cursor.getString(7),  // units
                            cursor.getInt(8) != 0, // isService
                            cursor.getInt(9) != 0, // isProduced
                            cursor.getInt(10) != 0 // in_catalog
                    );

                    product.setPricePurchase(cursor.getDouble(11)); // Index 11 is exactly pricepurchase
                    // Turns the unit id from column 7 into a display name. getName is called
                    // directly on the lookup result.
                    product.setUnitName(unitTable.getUnit(product.getUnits()).getName());
                    products.add(product);
                } while (cursor.moveToNext());
            }
        }
        return products;
    }


    /**
     * Obtiene los productos de una categoría, ordenados por nombre.
     */
    public ArrayList<ProductModel> getProductsByCategory(String category) {
        ArrayList<ProductModel> products = new ArrayList<>();

        String[] productCategories = new String[]{category};

        // The seventh query argument is ORDER BY name, so products come back sorted by name within
        // the category. A category with no products gives an empty list.
        try (Cursor cursor = m_db.query(
                getTableName(),
                PRODUCT_COLUMNS,
                "category = ?",
                productCategories,
                null, null, "name", null)) {

            if (cursor.moveToFirst()) {
                TableSqlite unitTable = new TableSqlite(m_db, (byte) 12);
                TableSqlite taxCategoryTable = new TableSqlite(m_db, (byte) 6);

                do {
                    ProductModel product = new ProductModel(
                            cursor.getString(0),  // id
                            cursor.getString(1),  // name
                            cursor.getString(2),  // category
                            cursor.getString(3),  // code
                            cursor.getDouble(4),  // priceBuy
                            cursor.getDouble(5),  // priceSell
                            taxCategoryTable.getTaxCategory(cursor.getString(6)),
                            cursor.getString(7),  // units
                            cursor.getInt(8) != 0, // isService
                            cursor.getInt(9) != 0, // isProduced
                            cursor.getInt(10) != 0 // in_catalog
                    );

                    product.setPricePurchase(cursor.getDouble(11)); // Index 11 is exactly pricepurchase
                    product.setUnitName(unitTable.getUnit(product.getUnits()).getName());
                    products.add(product);
                } while (cursor.moveToNext());
            }
        }
        return products;
    }

    public ArrayList<ProductModel> getCatalogProducts() {
        ArrayList<ProductModel> products = new ArrayList<>();
        // Ensure getXXX() indices match CATALOG_COLUMNS order
        try (Cursor cursor = m_db.query("catalog_view", CATALOG_COLUMNS, null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                TableSqlite taxCategoryTable = new TableSqlite(m_db, (byte) 6);
                do {
                    products.add(new ProductModel(
                            cursor.getString(0),  // id
                            cursor.getString(1),  // name
                            cursor.getString(2),  // category
                            cursor.getString(3),  // code
                            cursor.getDouble(4),  // priceBuy
                            cursor.getDouble(5),  // priceSell
                            taxCategoryTable.getTaxCategory(cursor.getString(6)),
                            cursor.getString(7),  // units
                            cursor.getInt(8) != 0, // isService
                            cursor.getInt(9) != 0, // isProduced
                            cursor.getInt(10) != 0 // in_catalog
                    ));
                } while (cursor.moveToNext());
            }
        }
        return products;
    }

    /**
     * Returns products that are neither services nor produced, so a row with isService 1 or
     * isProduced 1 is skipped. Because the query is SELECT *, indices 0 to 10 assume the table's
     * first eleven columns follow PRODUCT_COLUMNS order.
     */
    public ArrayList<ProductModel> getNonServiceProducts() {
        ArrayList<ProductModel> products = new ArrayList<>();

        // Añadimos la condición WHERE isService = 0 AND isProduced = 0
        String query = "SELECT * FROM " + getTableName() +
                " WHERE isService = 0 AND isProduced = 0";

        try (Cursor cursor = m_db.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                TableSqlite unitTable = new TableSqlite(this.m_db, (byte) 12);
                TableSqlite taxCategoryTable = new TableSqlite(m_db, (byte) 6);

                do {
                    ProductModel product = new ProductModel(
                            cursor.getString(0),  // id
                            cursor.getString(1),  // name
                            cursor.getString(2),  // category
                            cursor.getString(3),  // code
                            cursor.getDouble(4),  // priceBuy
                            cursor.getDouble(5),  // priceSell
                            taxCategoryTable.getTaxCategory(cursor.getString(6)),
                            cursor.getString(7),  // units
                            cursor.getInt(8) != 0, // isService
                            cursor.getInt(9) != 0, // isProduced
                            cursor.getInt(10) != 0 // in_catalog
                    );
                    // Purchase price is found by column name because under SELECT * the positions
                    // follow the table definition, not PRODUCT_COLUMNS. getColumnIndexOrThrow
                    // throws if the column is missing.
                    product.setPricePurchase(cursor.getDouble(cursor.getColumnIndexOrThrow("pricepurchase")));
                    product.setUnitName(unitTable.getUnit(product.getUnits()).getName());
                    products.add(product);
                } while (cursor.moveToNext());
            }
        }
        return products;
    }


    /**
     * Same filter as getNonServiceProducts, but it also drops the row whose _id equals
     * ingredientId. Unit names are not resolved here.
     */
    public ArrayList<ProductModel> getOtherProducts(String ingredientId) {
        ArrayList<ProductModel> products = new ArrayList<>();

        // Añadimos la condición WHERE isService = 0 AND isProduced = 0
        String query = "SELECT * FROM " + getTableName() +
                " WHERE isService = 0 AND isProduced = 0 AND _id != ?";

        // String.valueOf turns a null ingredientId into the text "null", so a null argument
        // excludes no real product.
        try (Cursor cursor = m_db.rawQuery(query, new String[]{String.valueOf(ingredientId)})) {
            if (cursor.moveToFirst()) {
                TableSqlite taxCategoryTable = new TableSqlite(m_db, (byte) 6);

                do {
                    ProductModel product = new ProductModel(
                            cursor.getString(0),  // id
                            cursor.getString(1),  // name
                            cursor.getString(2),  // category
                            cursor.getString(3),  // code
                            cursor.getDouble(4),  // priceBuy
                            cursor.getDouble(5),  // priceSell
                            taxCategoryTable.getTaxCategory(cursor.getString(6)),
                            cursor.getString(7),  // units
                            cursor.getInt(8) != 0, // isService
                            cursor.getInt(9) != 0, // isProduced
                            cursor.getInt(10) != 0 // in_catalog
                    );
                    product.setPricePurchase(cursor.getDouble(cursor.getColumnIndexOrThrow("pricepurchase")));
                    products.add(product);
                } while (cursor.moveToNext());
            }
        }
        return products;
    }


    /**
     * Obtiene todos los productos filtrados por sessionId.
     * Implementa la relación: products -> ticketlines -> receipts
     */
    public JsonArray getJsonForSession(String sessionId) {
        // Stays empty when the session has no ticket lines.
        JsonArray jsonArray = new JsonArray();

        // products (p) -> ticketlines (tl) -> receipts (r)
        String query = "SELECT DISTINCT p._id, p.name, p.category, p.code, p.priceBuy, p.priceSell, " +
                "p.taxCategory, p.units, p.isService, p.isProduced, p.in_catalog, p.pricePurchase " +
                "FROM ticketlines tl " +
                "join receipts r on r._id = tl.ticket " + // 'ticket' es el campo en ticketlines que referencia a receipts
                "JOIN products p on p._id = tl.product " +
                "WHERE r.session = ?";


        // DISTINCT keeps one entry per product even when it appears on several ticket lines, so
        // three sales of the same product give one object. The select list follows PRODUCT_COLUMNS
        // order, which addProductJson relies on.
        try (Cursor cursor = this.m_db.rawQuery(query, new String[]{sessionId})) {
            if (cursor.moveToFirst()) {
                do {
                    addProductJson(jsonArray, cursor);
                } while (cursor.moveToNext());
            }
        }
        return jsonArray;
    }

    public JsonArray getUnSynchronizedJson() {
        JsonArray jsonArray = new JsonArray();
        // Collects products whose uploaded flag is 0, the value set by updateProduct and
        // updateOrInsert. Rows where uploaded is NULL do not match = 0 and are left out.
        try (Cursor cursor = m_db.query(
                getTableName(),
                PRODUCT_COLUMNS,
                "uploaded = 0",
                null,
                null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    addProductJson(jsonArray, cursor);
                } while (cursor.moveToNext());
            }
        }
        return jsonArray;
    }


    /**
     * Construye un JsonArray con los campos del producto indicado, mapeando las columnas
     * relevantes desde la tabla de productos.
     */
    public JsonElement getJsonObject(String productId) {
        // Despite the JsonElement return type, this yields a JsonArray. It holds one object per
        // row with this _id and is empty if there is none. The mapping matches addProductJson.
        JsonArray jsonArray = new JsonArray();

        String[] productArgs = new String[]{
                productId,
        };

        try (Cursor cursor = m_db.query(getTableName(), PRODUCT_COLUMNS, "_id = ?", productArgs, null, null, null, null)) {
            if (cursor.moveToFirst()) { // Usamos moveToFirst() para procesar el bucle 'do-while'
                do {
                    JsonObject jsonObject = new JsonObject();

                    // Mapeo de columnas
                    jsonObject.addProperty("_id", cursor.getString(0));
                    jsonObject.addProperty("name", cursor.getString(1));
                    jsonObject.addProperty("category", cursor.getString(2));
                    jsonObject.addProperty("code", cursor.getString(3));
                    jsonObject.addProperty("pricebuy", cursor.getString(4));
                    jsonObject.addProperty("pricesell", cursor.getString(5));
                    jsonObject.addProperty("pricepurchase", cursor.getString(11));
                    jsonObject.addProperty("taxcategory", cursor.getString(6));
                    jsonObject.addProperty("units", cursor.getString(7));
                    jsonObject.addProperty("isService", cursor.getInt(8) == 1);
                    jsonObject.addProperty("isProduced", cursor.getInt(9) == 1);
                    jsonObject.addProperty("in_catalog", cursor.getInt(10) == 1);

                    jsonArray.add(jsonObject);

                } while (cursor.moveToNext());
            }
        }
        return jsonArray;
    }


    /**
     * Elimina un producto de la base de datos.
     *
     * @param id El ID del producto a eliminar.
     * @return true si se eliminó una fila, false en caso contrario.
     */
    public boolean delete(String id) {

        // A null id returns false before either table is touched.
        if (id == null) {
            return false;
        }

        // 1. Eliminar dependencias en la tabla de ingredientes
        this.m_db.delete(
                "ingredients",
                "product=?",
                new String[]{id}
        );

        // 2. Eliminar el producto
        int rowsDeleted = this.m_db.delete(
                this.getTableName(),
                "_id = ?",
                new String[]{id}
        );

        // Only the product deletion decides the result. Ingredient rows whose product column
        // matches are removed first and their count is ignored. So an id with ingredients but no
        // product row still clears those ingredients and returns false.
        return rowsDeleted > 0;
    }


    /**
     * Elimina todos los productos de la base de datos local.
     *
     * @return true si se eliminó al menos un registro.
     */
    public boolean deleteAll() {
        // Passing "1" as the where clause deletes every row and still returns the count. A failure
        // on ingredients is logged and the products are deleted anyway.
        try {
            this.m_db.delete(
                    "ingredients",
                    "1",
                    null
            );
        } catch (SQLException e) {
            Log.e("IngredientsSqlite", "deleteAll", e);
        }

        int rowsDeleted = this.m_db.delete(this.getTableName(), "1", null);
        // True only if at least one product row existed.
        return rowsDeleted > 0;
    }


    public void deleteDuplicateNames() {

        // The subquery groups names case-insensitively and keeps groups with more than one row.
        // Its bare _id gives one id per group, so each call removes one row per duplicated name.
        // For example, of rows "Pan", "pan" and "PAN", one is deleted and two remain.
        String duplicateSql =
                "DELETE FROM products WHERE _id IN (" +
                        "SELECT _id FROM products GROUP BY name COLLATE NOCASE " +
                        "HAVING COUNT(name COLLATE NOCASE) > 1)";

        // rawQuery solo ejecuta la sentencia al mover el cursor
        try (Cursor cursor = this.m_db.rawQuery(duplicateSql, null)) {
            cursor.moveToFirst();
        }
    }


    public boolean hasName(String name) {
        // Passes this class's table name so the UiUtils check runs against products.
        return UiUtils.hasName(this.m_db, this.getTableName(), name);
    }


    public boolean hasDuplicateName(String name, String id) {
        return UiUtils.hasDuplicateName(this.m_db, this.getTableName(), name, id);
    }


    public ProductModel getProductByCode(String searchCode) {
        // Returns the first row with this code, or null if none matches.
        ProductModel product = null;

        String productCodes[] = new String[]{searchCode};


        try (Cursor cursor = m_db.query(
                getTableName(),
                PRODUCT_COLUMNS,
                "code = ?",
                productCodes,
                null, null, null, null)) {

            // Usamos moveToFirst, ya que esperamos una sola fila.
            if (cursor.moveToFirst()) {
                TableSqlite taxCategoryTable = new TableSqlite(this.m_db, (byte) 6);
                // Mapeo de columnas
                product = new ProductModel(
                        cursor.getString(0),  // id
                        cursor.getString(1),  // name
                        cursor.getString(2),  // category
                        cursor.getString(3),  // code
                        cursor.getDouble(4),  // priceBuy
                        cursor.getDouble(5),  // priceSell
                        taxCategoryTable.getTaxCategory(cursor.getString(6)),
                        cursor.getString(7),  // units
                        cursor.getInt(8) != 0, // isService
                        cursor.getInt(9) != 0, // isProduced
                        cursor.getInt(10) != 0 // in_catalog
                );
                product.setPricePurchase(cursor.getDouble(11));
            }
        }
        return product;
    }


    /**
     * Crea un nuevo producto en la base de datos local.
     *
     * @return Un objeto ProductModel que representa el producto recién creado, o null si falló.
     */
    public ProductModel createProduct(
            String name,
            String category,
            double priceBuy,
            double priceSell,
            TaxCategoryModel taxCategory,
            String units,
            boolean isService,
            boolean isProduced,
            boolean isCatalog,
            double pricePurchase
    ) {
        ContentValues values = new ContentValues();

        // The id and the code are two separate random UUIDs, so no caller chooses the code of a
        // new product.
        String newId = UUID.randomUUID().toString();

        values.put("_id", newId);
        values.put("name", name);
        values.put("category", category);

        String newProductCode = UUID.randomUUID().toString();
        values.put("code", newProductCode);

        values.put("priceBuy", priceBuy);
        values.put("priceSell", priceSell);
        values.put("pricePurchase", pricePurchase);
        // taxCategory must be non-null because its id is read here. The uploaded column is not
        // set, so its column default applies.
        values.put("taxCategory", taxCategory.getId());
        values.put("units", units);
        values.put("isService", isService ? 1 : 0);
        values.put("isProduced", isProduced ? 1 : 0);
        values.put("in_catalog", isCatalog ? 1 : 0);

        long result = this.m_db.insert(this.getTableName(), null, values);

        // insert returns -1 on failure, so any non-negative row id counts as success. The model is
        // then rebuilt from the inputs rather than read back.
        if (result >= 0) {
            ProductModel product = new ProductModel(
                    newId,
                    name,
                    category,
                    newProductCode,
                    priceBuy,
                    priceSell,
                    taxCategory,
                    units,
                    isService,
                    isProduced,
                    isCatalog
            );
            product.setPricePurchase(pricePurchase);
            return product;
        }
        return null;
    }


    public void updateProduct(ProductModel product) {
        ContentValues values = new ContentValues();

        values.put("name", product.getName());
        values.put("category", product.getCategory());
        values.put("code", product.getCode());
        values.put("priceBuy", product.getPriceBuy());
        values.put("priceSell", product.getPriceSell());
        values.put("pricePurchase", product.getPricePurchase());
        values.put("taxCategory", product.getTaxCategoryModel().getId());
        values.put("units", product.getUnits());
        values.put("isService", product.isService() ? 1 : 0);
        values.put("isProduced", product.isProduced() ? 1 : 0);
        values.put("in_catalog", product.isInCatalog() ? 1 : 0);
        // Setting uploaded to 0 puts the edited row back into getUnSynchronizedJson.
        values.put("uploaded", 0);
        // The updated-row count is ignored, so an unknown id changes nothing and reports nothing.
        m_db.update(getTableName(), values, "_id = ?", new String[]{product.getId()});
    }


    /**
     * Inserts each JSON product with uploaded 1, so getUnSynchronizedJson skips them.
     * insertOrThrow stops at the first failing row with an SQLException, and earlier rows stay
     * inserted because no transaction is opened here. Returns true whenever no exception occurs,
     * including for an empty array.
     */
    public boolean insertAll(JSONArray jsonArray) throws JSONException {
        ContentValues values = new ContentValues();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = jsonArray.getJSONObject(i);
            ProductModel product = ProductModel.fromJson(productJson.toString());

            values.put("_id", product.getId());
            values.put("name", product.getName());
            values.put("category", product.getCategory());
            values.put("code", product.getCode());
            values.put("priceBuy", product.getPriceBuy());
            values.put("priceSell", product.getPriceSell());
            // pricePurchase is written only when the JSON has a pricepurchase key. Otherwise the
            // inserted row gets the column default.
            if (productJson.has("pricepurchase")) values.put("pricePurchase", product.getPricePurchase());
            // The "taxcategory" key names the same column as "taxCategory" elsewhere, since SQLite
            // column names ignore case.
            values.put("taxcategory", product.getTaxCategoryId());
            values.put("units", product.getUnits());
            values.put("isService", product.isService() ? 1 : 0);
            values.put("isProduced", product.isProduced() ? 1 : 0);
            values.put("in_catalog", product.isInCatalog() ? 1 : 0);
            values.put("uploaded", 1);

            this.m_db.insertOrThrow(this.getTableName(), null, values);

            // Clearing is needed because pricePurchase is written only sometimes. Without it, a
            // product lacking pricepurchase would inherit the previous product's value.
            values.clear();
        }
        return true;
    }


    /**
     * Upserts each JSON product by _id and marks it uploaded 0 on both paths. Returns true unless
     * an exception stops the loop.
     */
    public boolean updateOrInsert(JSONArray jsonArray) throws JSONException {
        ContentValues values = new ContentValues();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = jsonArray.getJSONObject(i);
            ProductModel product = ProductModel.fromJson(productJson.toString());

            // 1. Llenado de datos
            values.put("name", product.getName());
            values.put("category", product.getCategory());
            values.put("code", product.getCode());
            values.put("priceBuy", product.getPriceBuy());
            values.put("priceSell", product.getPriceSell());
            if (productJson.has("pricepurchase")) values.put("pricePurchase", product.getPricePurchase());
            values.put("taxcategory", product.getTaxCategoryId());
            values.put("units", product.getUnits());
            values.put("isService", product.isService() ? 1 : 0);
            values.put("isProduced", product.isProduced() ? 1 : 0);
            values.put("in_catalog", product.isInCatalog() ? 1 : 0);
            values.put("uploaded", 0);

            // 2. Update first; if the record does not exist,
            // Si no existe, devolverá 0 y lo insertaremos de forma manual
            String whereClause = "_id = ?";
            String[] whereArgs = {product.getId()};

            int rowsUpdated = this.m_db.update(this.getTableName(), values, whereClause, whereArgs);
            // _id is added only on the insert path, because the update matches on it and need not
            // rewrite it. An unknown id updates 0 rows and is then inserted, throwing SQLException
            // if that fails.
            if (rowsUpdated == 0) {
                values.put("_id", product.getId());
                this.m_db.insertOrThrow(this.getTableName(), null, values);
            }

            values.clear();
        }
        return true;
    }


    /**
     * Applies the addProductJson mapping to every row of the table. An empty table gives an empty
     * array.
     */
    public JsonElement getJsonObject() {
        JsonArray jsonArray = new JsonArray();
        try (Cursor cursor = m_db.query(
                getTableName(),
                PRODUCT_COLUMNS,
                null, null, null, null, null, null)) {

            if (cursor.moveToFirst()) { // Usamos moveToFirst() para procesar el bucle 'do-while'
                do {
                    JsonObject jsonObject = new JsonObject();

                    // Mapeo de columnas
                    jsonObject.addProperty("_id", cursor.getString(0));
                    jsonObject.addProperty("name", cursor.getString(1));
                    jsonObject.addProperty("category", cursor.getString(2));
                    jsonObject.addProperty("code", cursor.getString(3));
                    jsonObject.addProperty("pricebuy", cursor.getString(4));
                    jsonObject.addProperty("pricesell", cursor.getString(5));
                    jsonObject.addProperty("pricepurchase", cursor.getString(11));
                    jsonObject.addProperty("taxcategory", cursor.getString(6));
                    jsonObject.addProperty("units", cursor.getString(7));
                    jsonObject.addProperty("isService", cursor.getInt(8) == 1);
                    jsonObject.addProperty("isProduced", cursor.getInt(9) == 1);
                    jsonObject.addProperty("in_catalog", cursor.getInt(10) == 1);

                    jsonArray.add(jsonObject);

                } while (cursor.moveToNext());
            }
        }
        return jsonArray;
    }

    public String[] getProductIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Same filter as getNonServiceProducts but returns only the ids. When nothing matches, the
        // result is a zero-length array.
        String query = "SELECT _id FROM " + getTableName() + " WHERE isService = 0 AND isProduced = 0";

        try (Cursor cursor = m_db.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        }
        // Convertimos el ArrayList a un Array estándar de String[]
        return ids.toArray(new String[ids.size()]);
    }

}
