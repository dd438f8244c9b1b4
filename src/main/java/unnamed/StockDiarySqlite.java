/*
 * Reads and writes rows of the stockdiary SQLite table through the database handle inherited from
 * Uploadable. Full rows come back as StockDiaryModel objects, Gson arrays or a per-product map,
 * read by position in the order of COLUMNS. getStockStatus formats summed amounts with
 * AMOUNT_FORMAT, and createTransfer parses strings of that form back to record a transfer document
 * whose rows carry reason 5. Rows imported through insertAll are flagged uploaded, which keeps
 * them out of getPendingUploads.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.StockDiaryModel;
import com.garbevo.takuinsharedlib.sqlite.Uploadable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public final class StockDiarySqlite extends Uploadable  implements Serializable
{

    public static ArrayList sharedList;

    // Copies one stockdiary row into a JSON object and appends it to the array
    public static void appendJsonRecord(JsonArray array, Cursor cursor)
    {
        JsonObject jsonObject = new JsonObject();
        // The date property gets what CursorJson.putAndGet returns for columns 0 and 1; reason,
        // amount and price are stored as strings, so amount 2.5 becomes "2.5".
        jsonObject.addProperty("date", CursorJson.putAndGet(cursor, 0, jsonObject, "_id", 1));//date
        jsonObject.addProperty("reason", String.valueOf(cursor.getInt(2)));
        jsonObject.addProperty("product", cursor.getString(3));
        jsonObject.addProperty("amount", String.valueOf(cursor.getDouble(4)));
        jsonObject.addProperty("price", String.valueOf(cursor.getDouble(5)));
        jsonObject.addProperty("stockdocument", cursor.getString(6));
        array.add(jsonObject);
    }
    
    /**
     * Position order read by index elsewhere: 0 _id, 1 date, 2 reason, 3 product, 4 amount, 5
     * price, 6 stockdocument; reordering shifts every index read.
     */
    public static final String[] COLUMNS = new String[]{"_id","date","reason","product","amount","price","stockdocument"};


    /**
     * Three fixed decimals with digit grouping, separators per default locale; createTransfer
     * parses with this same instance, so written and read strings match.
     */
    public static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("#,##0.000");
    
    public StockDiarySqlite(SQLiteDatabase aDatabase)        {
        super(aDatabase);
    }
    
    @Override
    public String getTableName() {
        return "stockdiary";
    }

    /**
     * Deletes every diary row but leaves stockdocuments, unlike clearStock.
     */
    public void clearDiary()
    {
        m_db.delete("stockdiary", null, null);
    }

    /**
     * A null document yields an empty list without querying; rows come in rowid order.
     */
    public ArrayList<StockDiaryModel> findByDocument(String fStockDocument)
    {
        if (fStockDocument == null)
            return new ArrayList<>();
        
        String where = "stockdocument=?";
        String[] params = new String[] { fStockDocument };
        
        ArrayList<StockDiaryModel> result = new ArrayList<>();

        try (Cursor cursor = m_db.query("stockdiary", StockDiarySqlite.COLUMNS, where, params, null, null, "rowid", null))
        {
            while (cursor.moveToNext()) 
            {
                // Timestamp.valueOf throws IllegalArgumentException on date text not in yyyy-mm-dd
                // hh:mm:ss form; a null stockdocument becomes an empty string.
                result.add( new StockDiaryModel(
                        cursor.getString(0),//Id
                        (cursor.getString(1) == null) ? null : Timestamp.valueOf(cursor.getString(1)),//Date
                        cursor.getInt(2),//Reason
                        cursor.getString(3),//Product
                        cursor.getDouble(4),//Amount
                        cursor.getDouble(5),//Price
                        (cursor.getString(6) == null) ? "" : cursor.getString(6)));//Stockdocument
            }
            
        } 

        return result;
    }
    
    
    
    /**
     * Exports the whole table as JSON in unspecified row order.
     */
    public JsonArray loadAll()
    {
        JsonArray array = new JsonArray();
        
        try (Cursor cursor = m_db.query("stockdiary", StockDiarySqlite.COLUMNS, null, null, null, null, null))
        {
            while (cursor.moveToNext()) 
            {
                appendJsonRecord(array, cursor);
            }
            
        } 

        return array;
    }
    
    
    /**
     * Same filter as findByDocument but JSON output and no ORDER BY, so row order is up to SQLite.
     */
    public JsonArray findJsonByDocument(String fStockDocument)
    {
         if (fStockDocument == null)
            return new JsonArray();
        
        JsonArray array = new JsonArray();
        
        String where = "stockdocument=?";
        String[] params = new String[] { fStockDocument };
        
        try (Cursor cursor = m_db.query("stockdiary", StockDiarySqlite.COLUMNS, where, params, null, null, null))
        {
            while (cursor.moveToNext()) 
            {
                appendJsonRecord(array, cursor);
            }
            
        } 

        return array;
    }
    
    
    /**
     * Groups requested products' rows keyed by product id, each list in date then rowid order
     * since rows append as the cursor yields them. An empty array returns an empty map before any
     * IN clause is built; a null array throws at length.
     */
    public HashMap<String,ArrayList<StockDiaryModel>>  groupByProduct(String[] fProducts)
    {
        HashMap<String, ArrayList<StockDiaryModel>> result = new HashMap<>();
 
        if (fProducts.length == 0)
            return result;
 
        StringBuilder params = new StringBuilder();
        // One placeholder per product, comma-separated: three products give "?, ?, ?", bound in
        // order to fProducts.
        for (int i = 0; i < fProducts.length; i++) {
            params.append( (i  < (fProducts.length - 1)) ? "?, ": "?" );
        }
        
        String sql = 
            "SELECT _id, date, reason, product, amount, price, stockdocument " +
            "FROM stockdiary " +
            "WHERE product IN (" + params + ") " +
            "ORDER BY date, rowid";
        
        //rowid ne vratim u Model objekt
        try (Cursor cursor = m_db.rawQuery(sql, fProducts))
        {
            while (cursor.moveToNext()) 
            {

                
                StockDiaryModel rec = new StockDiaryModel(
                        cursor.getString(0),//Id
                        (cursor.getString(1) == null) ? null : Timestamp.valueOf(cursor.getString(1)),//Date
                        cursor.getInt(2),//Reason
                        cursor.getString(3),//Product
                        cursor.getDouble(4),//Amount
                        cursor.getDouble(5),//Price
                        (cursor.getString(6) == null) ? "" : cursor.getString(6)//Stockdocument
                        );

                ArrayList<StockDiaryModel> list = result.get(rec.getProduct());
                if (list == null)
                {
                    list = new ArrayList<>();
                    result.put(rec.getProduct(), list);
                }
                list.add(rec);
                
            } 
            
        } 

        return result;
    }
    
    
    /**
     * Latest positive price among reason 1 or 5 rows, date ties broken by highest rowid; 0 for a
     * null id or no match, so 0 also means no price found.
     */
    public double getLastPrice(String productId)
    {
        if (productId == null)
            return 0;
        
        String sql = "SELECT price FROM stockdiary WHERE product = ?" + 
                    " AND reason IN (1, 5) AND price > 0 ORDER BY date DESC, rowid DESC LIMIT 1";
        
        try (Cursor cursor = m_db.rawQuery(sql, new String[] { productId }))
        {
            if (cursor.moveToFirst()) 
            {
                return cursor.getDouble(0);
            }
        }
        
        return 0;
    }


    
    
    /**
     * Maps each requested product having diary rows plus matching product and unit rows to its
     * summed amount, formatted by AMOUNT_FORMAT. Any failure is logged and null returned, unlike
     * the empty map of a query with no matches.
     */
    public HashMap<ProductModel, String> getStockStatus(String[] products)
    {
        HashMap<ProductModel, String> hm = new HashMap<>();
        
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < products.length; i++) {
            params.append( (i  < (products.length - 1)) ? "?, ": "?" );
        }
        
        // total() sums amount per product, giving 0.0 rather than NULL when all amounts are NULL;
        // read at index 12, purchase price at 13.
        String sql = "SELECT product AS productID,"
                + " p.name AS Name,"
                + " p.category AS Category,"
                + " p.code AS Code,"
                + " p.pricebuy AS PriceBuy,"
                + " p.pricesell AS PriceSell,"
                + " p.taxcategory AS TaxCategorySqlite,"
                + " p.units AS unit,"
                + " p.isService AS IsService,"
                + " p.isProduced AS IsProduced,"
                + " p.in_catalog,"
                + " u.name AS UnitName,"
                + " total(amount),"
                + " p.pricePurchase "
                + "FROM stockdiary "
                + "JOIN products p ON p._id = productID "
                + "JOIN units u ON u._id = unit "
                + "WHERE product IN (" + params + ")"
                + "GROUP BY productID";
        
        try (Cursor cursor = m_db.rawQuery(sql, products)) 
        {
                        
            TableSqlite tableTaxCategory = new TableSqlite(m_db, (byte) 6);
            TableSqlite tableUnit =  new TableSqlite(m_db, (byte) 12);

            while (cursor.moveToNext()) 
            {
                // Rows whose product name is null are skipped.
                if (cursor.getString(1) != null)
                {
                    ProductModel product = new ProductModel
                    (
                            cursor.getString(0), 
                            cursor.getString(1),
                            cursor.getString(2), 
                            cursor.getString(3), 
                            cursor.getDouble(4), 
                            cursor.getDouble(5), 
                            tableTaxCategory.getTaxCategory(cursor.getString(6)),
                            cursor.getString(7), 
                            cursor.getInt(8) != 0,
                            cursor.getInt(9) != 0, 
                            cursor.getInt(10) != 0 
                    );

                    // Unit name is looked up through tableUnit by the product's units value.
                    product.setUnitName(tableUnit.getUnit(product.getUnits()).getName());      

                    double pricePurchase = cursor.getDouble(13);
                    product.setPricePurchase(pricePurchase);

                    hm.put(product, AMOUNT_FORMAT.format(cursor.getDouble(12)));
                }
            }
        
        } 
        catch (Exception e) 
        {
            ErrorLogger.logError(e, new StringBuilder("getStockStatus: "), "StockDiarySqlite");
            return null;
        } 
            
     
                

        return hm;
    }
    

    /**
     * Reparses each element's text with StockDiaryModel.fromJson and inserts it with uploaded 1.
     * No transaction: a duplicate _id or other failure throws from insertOrThrow and leaves
     * earlier elements inserted.
     */
    public void insertAll(JSONArray aJsonArray) throws JSONException {

        ContentValues values = new ContentValues();

        for (int i = 0; i < aJsonArray.length(); i++) 
        {

            StockDiaryModel model = StockDiaryModel.fromJson(aJsonArray.get(i).toString());

            values.put("_id", model.getId());
            values.put("date", ValueFormatter.ISO_DATE_TIME.format(model.getDate()));//Timestamp
            values.put("product", model.getProduct());
            values.put("amount", model.getAmount());
            values.put("price", model.getPrice());
            values.put("reason", model.getReason());
            values.put("stockdocument", model.getStockdocument());
            values.put("uploaded", 1);

            m_db.insertOrThrow("stockdiary", null, values);
            // The reused ContentValues is cleared so one element's keys never carry into the next.
            values.clear();

        }
    }
    
    
    /**
     * At most 200 rows, oldest date first, not uploaded and tied to no stock document.
     */
    public JsonArray getPendingUploads()
    {
        JsonArray array = new JsonArray();
        
        try (Cursor cursor = m_db.query("stockdiary", StockDiarySqlite.COLUMNS, "uploaded = 0 AND stockdocument IS NULL", 
                null, null, null, "date", String.valueOf(200)))
        {
            while (cursor.moveToNext()) 
            {
                appendJsonRecord(array, cursor);
            }
            
        } 

        return array;
        
    }

    /**
     * Inserts under a fresh random UUID and returns a matching model, or null when insertOrThrow's
     * row id is not above zero; SQLite errors surface as PersistenceException.
     */
    public StockDiaryModel insertRecord(Timestamp date, String productID, Double aAmount, Double aPrice, int reason, String stockdocument) throws PersistenceException 
    {
        StockDiaryModel model = null;
        //UPIT
        ContentValues values = new ContentValues();

        String id = UUID.randomUUID().toString();
        values.put("_id", id);
        values.put("date", Logger4.formatTimestamp(date));
        values.put("product", productID);
        values.put("amount", aAmount);
        values.put("price", aPrice);
        values.put("reason", reason);
        values.put("stockdocument", stockdocument);

        try
        {
            long id1 = m_db.insertOrThrow("stockdiary", null, values); // Vraća id novog reda
                
            if(id1 > 0) 
            {
                model = new StockDiaryModel(id, date, reason, productID, aAmount, aPrice, stockdocument);
            }
        }
    catch (SQLiteException e) {
            throw new PersistenceException("Error inserting StockDiaryModel: ", e);
        }

        return model;
    }

    /**
     * One row per line with its quantity and the product's selling price; each insert stands
     * alone, so a failure part-way leaves earlier lines written and propagates.
     */
    public void insertLines(Timestamp date, ArrayList<ProductLine> lines, int reason, String stockdocument) throws PersistenceException 
    {
        ArrayList<StockDiaryModel> items = new ArrayList<StockDiaryModel>();

        for (ProductLine line : lines) 
        {
            items.add(insertRecord( date, line.model.getId(), line.quantity, line.model.getPriceSell(), reason, stockdocument));                
        }
    }
    
    
    /**
     * Creates a stock document and one reason-5 row per product with a non-null amount, returning
     * the document id. An empty map returns null before any document exists; any exception is
     * logged and null returned, keeping what was already inserted.
     */
    public String createTransfer(Timestamp aDate, HashMap<ProductModel,String> aProductTableModel, HashMap<String, Double> aProductPurchasePrice) 
    {
             
        if (!aProductTableModel.isEmpty())
        {

            try 
            {
 
                TableSqlite mDocument = new TableSqlite(this.m_db, (byte) 5);
                
                String documentId = mDocument.insertStockDocument("Prijenos", aDate).getID();

                
                for (ProductModel product : aProductTableModel.keySet()) 
                {
                    String mAmount = aProductTableModel.get(product);

                    if (mAmount != null)
                    {
                        Double pricePurchase = aProductPurchasePrice.get(product.getId());
                        // A price in aProductPurchasePrice wins, e.g. 3.0 there over a product
                        // purchase price of 2.5; otherwise the product's own value.
                        double price = pricePurchase != null ? pricePurchase : product.getPricePurchase();
                        
                        // Parsed back with the format that wrote it, e.g. "1.234,500" as 1234.5.
                        insertRecord(aDate, product.getId(), AMOUNT_FORMAT.parse(mAmount).doubleValue(),  price, 5, documentId);
                    }
                    
                }
                
                return documentId;

            } 
            catch (Exception e) 
            {
                Log.e("PRENOS STANJA", e.getMessage(), e);
            }
            
        }
        
        return null;
    }


    /**
     * Deletes all stock documents, then all diary rows; returns false after logging if either
     * throws, by which point the first delete may already have run.
     */
    public boolean clearStock()
    {
        try
        {
            m_db.execSQL("DELETE FROM stockdocuments");
            m_db.execSQL("DELETE FROM stockdiary");
            return true;
       } catch (Exception ex) {
            Log.e("CLEAR STOCK", ex.getMessage(), ex);
       }
        return false;
    }

}
