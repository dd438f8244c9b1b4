/*
 * Reads and writes a group of related SQLite tables on the database handle that Uploadable keeps
 * as m_db: deposits, partners, product categories, receipts and their log, stock documents, taxes,
 * tax categories and their taxlist links, tax lines, tickets and ticket lines, tips and units. One
 * class serves all of them. The byte tableType fixed at construction picks the branch in each
 * switching method such as getAll, getJsonObject, insertAll, updateOrInsert or deleteAll, while
 * the remaining methods address fixed tables. Rows arrive from JSON arrays through insertAll,
 * insertAllRows and updateOrInsert, and leave as Gson JSON through the add...Json helpers, whose
 * cursor indexes must follow the matching ...Columns arrays. Many local writes reset uploaded to 0
 * so that getUnSynchronizedJson and getUnuploadedDeposits pick them up, whereas every insertAll
 * branch stores uploaded = 1. Saving a ticket and cancelling a stock document also write stock
 * diary movements through StockDiarySqlite.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.CityModel;
import com.garbevo.takuin.app.model.DepositModel;
import com.garbevo.takuin.app.model.PartnerModel;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.ReceiptLogModel;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.StockDiaryModel;
import com.garbevo.takuin.app.model.StockDocumentModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuin.app.model.TaxLineModel;
import com.garbevo.takuin.app.model.TaxListModel;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.model.TipModel;
import com.garbevo.takuin.app.model.UnitModel;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.sqlite.Uploadable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extends Uploadable, which holds m_db and whose getTableName this class overrides. Methods such
 * as delete, insertTaxCategory, getAll and insertTicket create further TableSqlite instances on
 * the same database whenever they need another table type's behaviour, for example a TABLE_TAXLIST
 * instance to write tax links.
 */
public final class TableSqlite extends Uploadable {

    // Table types, matching getTableName()
    private static final byte TABLE_DEPOSITS = 0;
    private static final byte TABLE_PARTNERS = 1;
    private static final byte TABLE_CATEGORIES = 2;
    private static final byte TABLE_RECEIPTS_LOG = 3;
    private static final byte TABLE_RECEIPTS = 4;
    private static final byte TABLE_STOCKDOCUMENTS = 5;
    private static final byte TABLE_TAXCATEGORIES = 6;
    private static final byte TABLE_TAXLINES = 7;
    private static final byte TABLE_TAXES = 8;
    private static final byte TABLE_TICKETLINES = 9;
    private static final byte TABLE_TICKETS = 10;
    private static final byte TABLE_TIPS = 11;
    private static final byte TABLE_UNITS = 12;
    private static final byte TABLE_TAXLIST = 13;

    /**
     * Set once by the constructor from the TABLE_ constants. A method that switches on it maps
     * each value to a table, and a value without a case of its own falls to that method's default
     * branch. The default names a different table in different methods: taxlist in getAllJson and
     * deleteAll, units in getAll, tickets in getJsonForSession and insertAllRows, and taxes in
     * delete.
     */
    public final byte tableType;
    /**
     * Column order for every deposit read. readDeposit and depositToJson fetch by position, from
     * _id at index 0 to attributes at index 14, so reordering this array shifts every field those
     * methods return.
     */
    public static final String[] depositColumns = new String[] {"_id", "number", "date", "session", "receipt", "person", "amount", "tender", "state", "refunded", "retained", "damage_receipt", "settled_date", "settled_by", "attributes"};

    /**
     * Appends one receipts_log row as JSON. The cursor must follow receiptLogColumns order. zk
     * comes from the caller rather than from column 0, and the CursorJson.putAndGet call is given
     * index 3 with the date key, while its return value is stored under content, the key at index
     * 4.
     */
    public static void addReceiptLogJson(JsonArray log, Cursor cursor, String zk){
        JsonObject json;
        json = new JsonObject();
        json.addProperty("zk", zk);
        json.addProperty("jir", cursor.getString(1));
        json.addProperty("number", cursor.getInt(2));
        json.addProperty("content", CursorJson.putAndGet(cursor, 3, json, "date", 4));
        json.addProperty("response", cursor.getString(5));
        json.addProperty("counter", cursor.getInt(6));

        log.add(json);
    }

    /**
     * Column order for partner reads. readCity relies on index 5 being mjesto and indexes 8 to 10
     * being country, city_name and postcode. The partner join in getJsonForSession selects its
     * columns in this same order so that addPartnerJson can read them.
     */
    public static final String[] partnerColumns = new String[] {"_id","taxid","name","address","address2","mjesto","customer","supplier","country","city_name","postcode"};

    /**
     * Builds one partner object from a cursor in partnerColumns order. Each CursorJson.putAndGet
     * call covers two neighbouring columns. The key it is passed is the column name at the even
     * index, and its return value is stored under the column name at the odd index: 0/1 give _id
     * and taxid, 2/3 name and address, 4/5 address2 and mjesto, 6/7 customer and supplier, 8/9
     * country and city_name. postcode at index 10 is read directly.
     */
    public static void addPartnerJson(JsonArray partnerArray, Cursor cursor){
        JsonObject partner = new JsonObject();
        partner.addProperty("taxid", ((String)CursorJson.putAndGet(cursor, 0, partner, "_id", 1)));
        partner.addProperty("address", ((String)CursorJson.putAndGet(cursor, 2, partner, "name", 3)));
        partner.addProperty("mjesto", ((String)CursorJson.putAndGet(cursor, 4, partner, "address2", 5)));
        partner.addProperty("supplier", ((String)CursorJson.putAndGet(cursor, 6, partner, "customer", 7)));
        partner.addProperty("city_name", ((String)CursorJson.putAndGet(cursor, 8, partner, "country", 9)));
        partner.addProperty("postcode", cursor.getString(10));
        partnerArray.add(partner);
    }

    /**
     * Category column order. Every category reader in this class takes in_catalog from index 3 and
     * treats any non-zero value as true.
     */
    public static final String[] categoryColumns = new String[] {"_id", "name", "parent", "in_catalog"};
    /**
     * Receipt log column order used by addReceiptLogJson, getReceiptLog and the year export. zk
     * comes first and is the value those lookups filter on.
     */
    public static final String[] receiptLogColumns = new String[] {"zk", "jir", "number", "date", "content", "response", "counter"};
    /**
     * Receipt column order. Index 2 is session and index 3 is person, but the ReceiptModel
     * constructors in getAll and getReceipt take person before session, so they read index 3 and
     * then index 2. Index 8 holds the attributes JSON from which the buyer name is read.
     */
    public static final String[] receiptColumns = new String[] {"_id", "date", "session", "person", "jir", "zk", "customer", "canceledReceipt", "attributes"};

    /**
     * Appends one receipts row in receiptColumns order, with _id taken from the caller's
     * receiptTaxId. The remaining columns are handled in pairs through CursorJson.putAndGet: 1/2
     * give date and session, 3/4 person and jir, 5/6 zk and customer, and 7/8 canceledReceipt and
     * attributes.
     */
    public static void addReceiptJson(JsonArray receipts, Cursor cursor, String receiptTaxId){
        JsonObject receipt = new JsonObject();
        receipt.addProperty("_id", receiptTaxId);
        receipt.addProperty("session", CursorJson.putAndGet(cursor, 1, receipt, "date", 2));
        receipt.addProperty("jir", CursorJson.putAndGet(cursor, 3, receipt, "person", 4));
        receipt.addProperty("customer", CursorJson.putAndGet(cursor, 5, receipt, "zk", 6));
        receipt.addProperty("attributes", CursorJson.putAndGet(cursor, 7, receipt, "canceledReceipt", 8));
        receipts.add(receipt);
    }

    /**
     * Appends one tips row in tipColumns order, with _id taken from tipsTaxId. Columns 1 to 6 go
     * through CursorJson.putAndGet in pairs: date/receipt, person/request and response/payment.
     */
    public static void addTipJson(JsonArray tips, Cursor cursor, String tipsTaxId) {
        JsonObject tip = new JsonObject();
        tip.addProperty("_id", tipsTaxId);
        tip.addProperty("receipt", CursorJson.putAndGet(cursor, 1, tip, "date", 2));
        tip.addProperty("request", CursorJson.putAndGet(cursor, 3, tip, "person", 4));
        tip.addProperty("payment", CursorJson.putAndGet(cursor, 5, tip, "response", 6));
        // valid becomes a JSON boolean that is true only for a stored 1. Any other number,
        // including 2, gives false.
        tip.addProperty("valid", cursor.getInt(7)==1);
        tips.add(tip);
    }

    /**
     * Tip column order shared by addTipJson, getUnvalidTips and getTip. All three read valid from
     * index 7 and the date text from index 1.
     */
    public static final String[] tipColumns = new String[] {"_id", "date", "receipt", "person", "request", "response", "payment", "valid"};
    /**
     * Stock document column order. readStockDocument and addStockDocumentJson read output from
     * index 3 and cancels from index 4; insertCancellation stores the id of the document a storno
     * reverses in cancels.
     */
    public static final String[] stockDocumentColumns = new String[] {"_id", "number", "date", "output", "cancels"};

    /**
     * Appends one stock document in stockDocumentColumns order. Through CursorJson.putAndGet, the
     * pair 0/1 gives _id and number and the pair 2/3 gives date and output.
     */
    public static void addStockDocumentJson(JsonArray stockDocument, Cursor cursor){
        JsonObject sd = new JsonObject();
        sd.addProperty("number", CursorJson.putAndGet(cursor,0, sd, "_id", 1));
        sd.addProperty("output", CursorJson.putAndGet(cursor, 2, sd, "date", 3));
        // Gson's addProperty stores a null String as JsonNull, so the cancels key is present even
        // for an ordinary document, holding JSON null.
        sd.addProperty("cancels", cursor.isNull(4) ? null : cursor.getString(4));

        stockDocument.add(sd);
    }

    public static final String[] taxCategoryColumns = new String[] {"_id","name","rate"};
    /**
     * Tax line column order. getChildLines, addTaxLineJson and the session join in
     * getJsonForSession all read receipt at 1, tax at 2, base at 3 and amount at 4.
     */
    public static final String[] taxLineColumns = new String[] {"_id", "receipt", "tax", "base", "amount"};

    /**
     * Appends one tax line in taxLineColumns order. base and amount are sent as strings built by
     * String.valueOf(double): 12.5 goes out as "12.5" and a whole 10 as "10.0".
     */
    public static void addTaxLineJson(JsonArray taxlines, Cursor cursor){
        JsonObject tl = new JsonObject();
        tl.addProperty("receipt", CursorJson.putAndGet(cursor, 0, tl, "_id", 1));
        tl.addProperty("tax", cursor.getString(2));
        tl.addProperty("base", String.valueOf(cursor.getDouble(3)));
        tl.addProperty("amount", String.valueOf(cursor.getDouble(4)));

        taxlines.add(tl);
    }

    public static final String[] taxColumns = new String[] {"_id", "name", "printname", "rate"};
    /**
     * Ticket line column order. count sits at index 4 and tax at index 5, so getChildLines passes
     * them the other way round to createTicketLine, whose parameters put tax before count.
     */
    public static final String[] ticketLineColumns = new String[] {"_id", "line", "product", "ticket", "count", "tax", "price", "attributes"};
    public static final String[] ticketColumns = new String[] {"_id", "number", "type", "operater"};
    public static final String[] unitColumns = new String[] {"_id", "name"};

    /**
     * Appends one tickets row in ticketColumns order. number and type stay JSON numbers, while _id
     * and operater are strings.
     */
    public static void addTicketJson(JsonArray tickets, Cursor cursor){
        JsonObject ticket = new JsonObject();
        ticket.addProperty("_id", cursor.getString(0));
        ticket.addProperty("number", cursor.getInt(1));
        ticket.addProperty("type", cursor.getInt(2));
        ticket.addProperty("operater", cursor.getString(3));
        tickets.add(ticket);
    }

    public static void addTicketLineJson(JsonArray ticketlines, Cursor cursor){
        JsonObject tl = new JsonObject();

        tl.addProperty("_id", cursor.getString(0));
        tl.addProperty("line", String.valueOf(cursor.getInt(1)));
        tl.addProperty("ticket", CursorJson.putAndGet(cursor, 2, tl, "product", 3));
        tl.addProperty("count", String.valueOf(cursor.getDouble(4)));
        tl.addProperty("tax", cursor.getString(5));
        tl.addProperty("price", cursor.getDouble(6));
        tl.addProperty("attributes", cursor.getString(7));

        ticketlines.add(tl);
    }

    /**
     * The type chooses the table for every switching method. The database handle is handed to
     * Uploadable, and this class reads it back as m_db.
     */
    public TableSqlite(SQLiteDatabase _db, byte type) {
        super(_db);
        this.tableType = type;
    }

    /**
     * Maps a cursor in depositColumns order to a DepositModel. Nullable columns stay null rather
     * than turning into 0: date and settled_date pass through Timestamp.valueOf, and refunded and
     * retained become boxed Doubles. A stored date must be in the yyyy-mm-dd hh:mm:ss form that
     * Timestamp.valueOf accepts, or the call throws IllegalArgumentException.
     */
    public static DepositModel readDeposit(Cursor cur) {
        return new DepositModel(
                cur.getString(0),
                cur.getInt(1),
                cur.isNull(2) ? null : Timestamp.valueOf(cur.getString(2)),
                cur.getString(3),
                cur.getString(4),
                cur.getString(5),
                cur.getDouble(6),
                cur.getInt(7),
                cur.getInt(8),
                cur.isNull(9) ? null : Double.valueOf(cur.getDouble(9)),
                cur.isNull(10) ? null : Double.valueOf(cur.getDouble(10)),
                cur.getString(11),
                cur.isNull(12) ? null : Timestamp.valueOf(cur.getString(12)),
                cur.getString(13),
                cur.getString(14)
        );
    }

    /**
     * Unlike readDeposit, this method does not check the date for NULL, so every stock document it
     * reads must carry a date in Timestamp.valueOf form. output is true for any non-zero value.
     */
    public static StockDocumentModel readStockDocument(Cursor cursor) {
        StockDocumentModel document = new StockDocumentModel(cursor.getString(0), cursor.getString(1),
                Timestamp.valueOf(cursor.getString(2)), cursor.getInt(3) != 0);
        // A null cancels marks a document that reverses nothing. An id marks a storno of that
        // document.
        document.setCancels(cursor.isNull(4) ? null : cursor.getString(4));
        return document;
    }

    /** Vraća string vrijednost ili null ako je ključ JSON null. */
    public static String getNullableString(JSONObject object, String key) throws JSONException {
        // JSONObject.isNull is also true when the key is absent. A missing key and an explicit
        // JSON null therefore both give null, rather than the exception getString would raise.
        if (object.isNull(key)) {
            return null;
        }
        return object.getString(key);
    }

    /**
     * Gradi stavku računa; ime (i po potrebi id) proizvoda čita se iz XML atributa stavke.
     */
    public static TicketLineModel createTicketLine(SQLiteDatabase db, String id, int line, String product,
                                                   String ticket, String tax, double count, double price,
                                                   String attributes) {
        // There are three outcomes. With a product id, the line is built around the product that
        // ProductSqlite fetches. With no product id but with attributes, a new line is built from
        // the product.id found inside the attributes. With neither, null is returned, and
        // getChildLines leaves such a line out.
        TicketLineModel ticketLine;
        if (product != null) {
            ticketLine = new TicketLineModel(id, Integer.valueOf(line), new ProductSqlite(db).getProduct(product),
                    ticket, count, tax, price);
        } else {
            ticketLine = null;
        }
        // attributes is the Properties XML that insertTicket writes with storeToXML. Only
        // product.name and product.id are read back here.
        if (attributes != null) {
            Properties properties = new Properties();
            try {
                try (ByteArrayInputStream stream = new ByteArrayInputStream(attributes.getBytes(StandardCharsets.UTF_8))) {
                    // loadFromXML reports malformed XML as InvalidPropertiesFormatException, which
                    // is an IOException. Bad attribute text therefore lands in the catch below,
                    // which returns the line without a product name, or null when there was no
                    // product id.
                    properties.loadFromXML(stream);
                }
                String productName = properties.getProperty("product.name");
                // Reached only when product was null, so the product is looked up through the id
                // saved in the attributes.
                if (ticketLine == null) {
                    String productId = properties.getProperty("product.id");
                    ProductModel productModel = new ProductSqlite(db).getProduct(productId);
                    return new TicketLineModel(productId, line, productName, productModel, ticket, count, tax, price);
                }
                ticketLine.setProductName(productName);
                return ticketLine;
            } catch (IOException e) {
                Log.e("ticketlines", e.getMessage(), e);
                return ticketLine;
            }
        }
        return ticketLine;
    }

    /**
     * Serialises a cursor in depositColumns order. Only indexes 0 to 14 are read, so the uploaded
     * column that getAllDepositsJson and getUnuploadedDeposits append at 15 does not change the
     * output. Pairs go through CursorJson.putAndGet: 2/3 give date and session, 4/5 receipt and
     * person, 11/12 damage_receipt and settled_date, and 13/14 settled_by and attributes.
     */
    public static JsonObject depositToJson(Cursor cursor) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", cursor.getString(0));
        json.addProperty("number", cursor.getInt(1));
        json.addProperty("session", CursorJson.putAndGet(cursor, 2, json, "date", 3));
        json.addProperty("person", CursorJson.putAndGet(cursor, 4, json, "receipt", 5));
        json.addProperty("amount", cursor.getDouble(6));
        json.addProperty("tender", cursor.getInt(7));
        json.addProperty("state", cursor.getInt(8));
        // refunded and retained are added only when not NULL. A row whose refunded is NULL, such
        // as one closed by settleDeposit, carries no refunded key at all.
        if (!cursor.isNull(9)) {
            json.addProperty("refunded", cursor.getDouble(9));
        }
        if (!cursor.isNull(10)) {
            json.addProperty("retained", cursor.getDouble(10));
        }
        json.addProperty("settled_date", CursorJson.putAndGet(cursor, 11, json, "damage_receipt", 12));
        json.addProperty("attributes", CursorJson.putAndGet(cursor, 13, json, "settled_by", 14));
        return json;
    }

    /**
     * Returns every deposit, ordered by the date text descending. This is the same query and
     * result as getDeposits.
     */
    public ArrayList getAllDeposits() {
        ArrayList list = new ArrayList();
        Cursor cursor = m_db.query("deposits", depositColumns, null, null, null, null, "date DESC");
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(readDeposit(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Rewrites one receipts row from the model and flags it for upload. date, person and session
     * are always written, but canceledReceipt, jir, zk and customer are written only when
     * non-null, so a null in the model keeps the stored value rather than clearing it. Returns
     * true only when exactly one row matched the id, so an unknown id gives false.
     */
    public boolean updateReceipt(ReceiptModel receipt){
        ContentValues values = new ContentValues();
        values.put("_id", receipt.getId());
        values.put("date",Logger4.formatDate(receipt.getDate()));
        values.put("person", receipt.getPerson());
        values.put("session", receipt.getSession());
        if(receipt.getCanceledReceipt() != null){
            values.put("canceledReceipt", receipt.getCanceledReceipt());
        }
        if (receipt.getJir() != null )
            values.put("jir", receipt.getJir());
        if (receipt.getZk() != null)
            values.put("zk", receipt.getZk());
        if (receipt.getCustomer() != null)
            values.put("customer", receipt.getCustomer());

        //We set the records as uploadable
        values.put("uploaded", 0);

        return (m_db.update("receipts", values, "_id = ?", new String[] {receipt.getId()})==1);

    }

    public ArrayList getCatalogCategories() {
        ArrayList list = new ArrayList();
        // Only categories whose in_catalog equals 1 are returned. The filter uses SQLite's ==
        // equality, so a stored 2 is excluded, even though the loop would read it as true.
        Cursor cursor = m_db.query("categories", categoryColumns, "in_catalog == 1", null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    boolean inCatalog = cursor.getInt(3) != 0;
                    list.add(new ProductCategoryModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), inCatalog));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Zapisuje ime kupca u atribute računa; prazno ili null ime briše atribute.
     *
     * @param receiptId id računa
     * @param buyerName ime kupca
     */
    public void updateReceiptBuyerName(String receiptId, String buyerName) {
        // A null receiptId returns before any query. The whole attributes column is replaced, not
        // merged: "  Buyer One " is trimmed and stored as {"buyerName":"Buyer One"}, and any other
        // keys the column held are lost. uploaded is not touched by this method.
        if (receiptId == null) return;
        ContentValues values = new ContentValues();
        String attrs = null;
        if (buyerName != null && !buyerName.trim().isEmpty()) {
            JsonObject json = new JsonObject();
            json.addProperty("buyerName", buyerName.trim());
            attrs = json.toString();
        }
        values.put("attributes", attrs);
        m_db.update("receipts", values, "_id = ?", new String[]{receiptId});
    }

    /**
     * Collects the _id of every receipt in the session. No ORDER BY is given, so the ids come in
     * whatever order SQLite returns them.
     */
    public ArrayList getReceiptIdsBySession(String sessionId) {
        ArrayList ids = new ArrayList();
        Cursor cursor = m_db.query("receipts", new String[]{"_id"}, "session = ?", new String[]{sessionId}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * Postavlja jir za dati račun i označava ga za ponovnu sinkronizaciju (uploaded = 0).
     * @param receiptId Guid računa
     * @param jir jir računa
     * @return true ako je barem jedan redak ažuriran
     */
    public boolean updateReceiptJir(String receiptId, String jir) {
        ContentValues values = new ContentValues();
        values.put("jir", jir);
        values.put("uploaded", 0);
        // update returns the number of rows changed, so false means no receipts row has that id.
        return (m_db.update("receipts", values, "_id = ?", new String[]{receiptId}) > 0);
    }

    /**
     * A null name returns null without a query. When several units share a name, only the first
     * row the cursor yields is returned.
     */
    public UnitModel getUnitByName(String name) {
        if (name == null) return null;
        Cursor cursor = m_db.query("units", unitColumns, "name = ?", new String[]{name}, null, null, null, null);
        try {
            if (cursor.moveToFirst())
                return new UnitModel(cursor.getString(0), cursor.getString(1));
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Zapisuje odgovor na napojnicu. Napojnica postaje valjana ako odgovor sadrži
     * {@code SifraPoruke = p002}; već valjana napojnica ostaje valjana.
     */
    public void updateTipResponse(String tipsId, String response) {
        // A null tipsId is ignored. valid starts false and becomes true only when the response
        // parses as XML and holds the wanted element. An empty or blank response skips parsing
        // altogether, but the UPDATE below still runs.
        if (tipsId == null) return;
        boolean valid = false;
        if (response != null && !response.trim().isEmpty()) {
            try {
                // The parser is not namespace-aware, so element names keep any prefix as written,
                // such as ns:SifraPoruke. The loop below strips the prefix before comparing.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                try {
                    // Secure processing makes the parser apply its processing limits. A parser
                    // that rejects the feature is only logged, and parsing continues without it.
                    factory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                } catch (ParserConfigurationException ex) {
                    Log.d("TIP RESPONSE", "Parser ne podržava sigurnosni način rada");
                }
                // getElementsByTagName("*") lists every element of the document in document order,
                // so the wanted element is found at any depth.
                NodeList nodes = factory.newDocumentBuilder()
                        .parse(new InputSource(new StringReader(response))).getElementsByTagName("*");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    String name = node.getNodeName();
                    // ignore the namespace prefix
                    int colon = name.indexOf(':');
                    if (colon >= 0) name = name.substring(colon + 1);
                    // Example: <x:SifraPoruke> p002 </x:SifraPoruke> has its prefix cut to
                    // SifraPoruke and its text trimmed to p002. valid then becomes true and the
                    // scan stops at that element.
                    if (name.equals("SifraPoruke") && "p002".equals(node.getTextContent().trim())) {
                        valid = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any parse failure, including plain non-XML text, is logged and leaves valid
                // false. The UPDATE below still runs, so the response text is saved anyway.
                Log.w("TIP RESPONSE",
                        "Odgovor napojnice se ne može pročitati, valid ostaje kakav jest", e);
            }
        }
        // COALESCE keeps the stored response when the bound response is null, and the CASE keeps
        // an already valid tip valid, so this statement can only move valid from 0 to 1. A blank
        // response is not null, so it does replace the stored text. uploaded is reset to 0 on
        // every call.
        m_db.execSQL(
                "UPDATE tips SET response = COALESCE(?, response), " +
                "valid = CASE WHEN valid = 1 THEN 1 ELSE ? END, " +
                "uploaded = 0 " +
                "WHERE _id = ?",
                new Object[]{response, valid ? 1 : 0, tipsId});
    }

    /** Id-evi skladišnih isprava koje su stornirane. */
    public HashSet getCanceledStockDocumentIds() {
        // Returns the ids found in the cancels column, meaning the documents that some storno
        // reverses. The stornos themselves are not included; getCancelingDocumentIds returns both
        // sides.
        HashSet ids = new HashSet();
        Cursor cursor = m_db.query("stockdocuments", new String[]{"cancels"}, "cancels IS NOT NULL", null, null, null, null);
        try {
            while (cursor.moveToNext()) ids.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * For each array element, writes its value into _id of every stock_document_seq row, because
     * the where clause "1" matches all rows. With several elements, each pass overwrites the one
     * before, so the final element is what remains. An empty array changes nothing, and an empty
     * table gets no row, because update only changes existing rows.
     */
    public void updateStockDocumentSequence(JSONArray seq) throws JSONException {

        com.google.gson.Gson jsonConverter = UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null);
        for (int i = 0; i < seq.length(); i++) {
            ContentValues values = new ContentValues();
            // The element's text is read back as a String through the Gson instance that
            // UiUtils2.createGson builds.
            values.put("_id", (String) jsonConverter.fromJson(seq.get(i).toString(), String.class));
            m_db.update("stock_document_seq", values, "1", null);
        }
    }

    public HashSet getReason5StockDocumentIds() {
        HashSet ids = new HashSet();
        // GROUP BY stockdocument makes each document id appear once, however many reason-5 diary
        // rows it has. Rows with a NULL document are skipped in the loop.
        Cursor cursor = m_db.query("stockdiary", new String[]{"stockdocument"}, "reason = ?", new String[]{String.valueOf(5)}, "stockdocument", null, null);
        try {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * Postavlja zk za dati račun i označava ga za ponovnu sinkronizaciju (uploaded = 0).
     * @param ticketGuid Guid računa
     * @param zk zk računa
     */
    public void updateReceiptZk(String ticketGuid, String zk) {
        // No result is returned, so a ticketGuid that matches no receipt changes nothing and goes
        // unnoticed.
        ContentValues values = new ContentValues();
        values.put("zk", zk);
        values.put("uploaded", 0);
        m_db.update("receipts", values, "_id = ?", new String[]{ticketGuid});
    }

    /** Id-evi skladišnih isprava bez ijedne stavke dnevnika skladišta. */
    public HashSet getUnlinkedStockDocumentIds() {
        HashSet ids = new HashSet();
        // The subquery drops NULL stockdocument values. If a NULL reached NOT IN, every comparison
        // would be unknown and the query would return no ids at all.
        Cursor cursor = m_db.rawQuery(
                "SELECT _id FROM stockdocuments WHERE _id NOT IN (SELECT DISTINCT stockdocument FROM stockdiary WHERE stockdocument IS NOT NULL)", null);
        try {
            while (cursor.moveToNext()) ids.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * Zatvara otvoreni polog bez povrata ({@code state=2}). Ažurira se samo ako je
     * polog još otvoren ({@code state=0}).
     *
     * @return broj ažuriranih redaka
     */
    public int settleDeposit(String depositId, String settledBy) {
        // refunded, retained and damage_receipt are set to NULL explicitly, so the settled row
        // carries no refund figures. settled_date is the current time formatted by
        // Logger4.formatDate.
        ContentValues values = new ContentValues();
        values.put("state", 2);
        values.putNull("refunded");
        values.putNull("retained");
        values.putNull("damage_receipt");
        values.put("settled_by", settledBy);
        values.put("settled_date", Logger4.formatDate(new Date(System.currentTimeMillis())));
        values.put("uploaded", 0);
        // The state condition, bound as "0", limits the change to open deposits. A second call, or
        // a call after refundDeposit, finds no matching row and returns 0, which tells the caller
        // the deposit was no longer open or the id is unknown.
        return m_db.update("deposits", values, "_id = ? AND state = ?",
                new String[]{depositId, String.valueOf(0)});
    }

    /** Datum najnovije skladišne isprava sa stavkama razloga 5, ili null. */
    public String getLastReason5StockDocumentDate() {
        // MAX returns one row even when nothing matches, and that row holds NULL, which the isNull
        // check turns into a null result. MAX compares the stored text, so it gives the latest
        // date only while every row uses one fixed-width, year-first format.
        Cursor cursor = m_db.rawQuery(
                "SELECT MAX(d.date) FROM stockdocuments d WHERE EXISTS (SELECT 1 FROM stockdiary l WHERE l.stockdocument = d._id AND l.reason = ?)",
                new String[]{String.valueOf(5)});
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Napojnice s valid = 0. */
    public ArrayList getUnvalidTips() {
        // Returns tips with valid = 0, ordered by the date text. A tip whose date is NULL or not
        // in Timestamp.valueOf form makes the whole call throw.
        ArrayList tipsArray = new ArrayList();
        Cursor cursor = m_db.query("tips", tipColumns, "valid = 0", null, null, null, "date", null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String tips = cursor.getString(0);
                    Timestamp sa = Timestamp.valueOf(cursor.getString(1));
                    String receipt = cursor.getString(2);
                    String person = cursor.getString(3);
                    String request = cursor.getString(4);
                    String response = cursor.getString(5);
                    String payment = cursor.getString(6);
                    boolean valid = cursor.getInt(7) == 1;
                    tipsArray.add(new TipModel(tips, sa, receipt, person, request, response, payment, valid));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return tipsArray;
    }

    /**
     * Exports a whole table as JSON, but only three shapes exist. TABLE_TAXLINES uses
     * addTaxLineJson, and TABLE_TICKETLINES uses addTicketLineJson ordered by line. Every other
     * type, deposits and receipts included, lands in the taxlist branch.
     */
    public JsonArray getAllJson() {
        JsonArray array = new JsonArray();
        Cursor cursor;
        switch (tableType) {
            case TABLE_TAXLINES:
                cursor = m_db.query("taxlines", taxLineColumns, null, null, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addTaxLineJson(array, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            case TABLE_TICKETLINES:
                cursor = m_db.query("ticketlines", ticketLineColumns, null, null, null, null, "line", null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addTicketLineJson(array, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            default:
                // SELECT * reads by position, so the first three columns of the taxlist table must
                // be _id, category and tax, in that order.
                cursor = m_db.rawQuery("SELECT * FROM taxlist", null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("_id", cursor.getString(0));
                            jsonObject.addProperty("category", cursor.getString(1));
                            jsonObject.addProperty("tax", cursor.getString(2));
                            array.add(jsonObject);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
        }
    }

    /** Porezne stavke računa ili stavke tiketa za zadani id, ovisno o tipu tablice. */
    public JsonArray getLinesJson(String parentId) {
        // A null parent gives an empty array without a query. TABLE_TAXLINES filters taxlines by
        // receipt. Every other type filters ticketlines by ticket, ordered by line.
        JsonArray array = new JsonArray();
        if (parentId == null) {
            return array;
        }
        Cursor cursor;
        switch (tableType) {
            case TABLE_TAXLINES:
                cursor = m_db.query("taxlines", taxLineColumns, "receipt = ?", new String[]{parentId}, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addTaxLineJson(array, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            default:
                cursor = m_db.query("ticketlines", ticketLineColumns, "ticket = ?", new String[]{parentId}, null, null, "line", null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addTicketLineJson(array, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
        }
    }

    public boolean hasUnvalidTips() {
        Cursor cursor = m_db.query("tips", tipColumns, "valid = 0", null, null, null, null, null);
        try {
            // getCount walks all matching rows to count them. The result is true when at least one
            // tip has valid = 0.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Postoji li račun s tiketom, a bez jir-a. */
    public boolean hasReceiptsWithoutJir() {
        // A receipt counts only when a tickets row shares its _id; the joins in this class treat a
        // ticket and its receipt as sharing one _id. SQLite table names are case-insensitive, so
        // TICKETS names the tickets table. LIMIT 1 stops at the first receipt found.
        Cursor cur = m_db.rawQuery("SELECT R._id FROM receipts R JOIN TICKETS T " +
                "ON R._id = T._id WHERE R.jir IS NULL LIMIT 1", null);
        try {
            return cur.moveToFirst();
        } finally {
            cur.close();
        }
    }

    /** Zbroj otvorenih pologova za zadani tender. */
    public double sumDepositAmount(int tender) {
        // Sums the open deposits (state 0) of one tender. COALESCE turns the NULL that SUM gives
        // over no rows into 0. Example: open deposits of 10.5 and 4.25 with this tender, plus a
        // settled one of 20, give 14.75.
        Cursor cur = m_db.rawQuery(
                "SELECT COALESCE(SUM(amount),0) FROM deposits WHERE state = ? AND tender = ?",
                new String[]{String.valueOf(0), String.valueOf(tender)});
        try {
            return cur.moveToFirst() ? cur.getDouble(0) : 0;
        } finally {
            cur.close();
        }
    }

    /**
     * Upisuje novi otvoreni polog (state = 0) s idućim brojem iz deposit_seq.
     *
     * @return upisani polog ili null ako upis nije uspio
     */
    public DepositModel insertDeposit(String sessionId, String receiptTaxId, String peopleTaxId,
                                      double amount, int amountType, String attributes) {
        // The number comes from deposit_seq before the insert, and incrementSequence runs only
        // after a successful insert. A failed insert therefore returns null without advancing the
        // sequence.
        int number = Logger4.nextSequence(m_db, "deposit_seq");
        String depositId = UUID.randomUUID().toString();
        String date = Logger4.formatDate(new Date(System.currentTimeMillis()));
        // The amount is rounded to cents before it is stored and returned: 7.456 gives
        // Math.round(745.6) = 746, which becomes 7.46. Binary doubles can sit just below a half,
        // so 2.675 times 100 is 267.4999... and 2.675 comes out as 2.67.
        double rounded = Math.round(amount * 100d) / 100d;

        ContentValues values = new ContentValues();
        values.put("_id", depositId);
        values.put("number", number);
        values.put("date", date);
        values.put("session", sessionId);
        if (receiptTaxId != null) values.put("receipt", receiptTaxId);
        values.put("person", peopleTaxId);
        values.put("amount", rounded);
        values.put("tender", amountType);
        values.put("state", 0);
        if (attributes != null) values.put("attributes", attributes);

        if (m_db.insert("deposits", null, values) < 0) return null;
        Logger4.incrementSequence(m_db, "deposit_seq");

        // The model's date is parsed back from the stored text, so it equals what the row holds.
        // If formatDate's text is not in Timestamp.valueOf form, the call throws after the row is
        // already written.
        return new DepositModel(depositId, number, Timestamp.valueOf(date), sessionId, receiptTaxId,
                peopleTaxId, rounded, amountType, 0, null, null, null, null, null, attributes);
    }

    /**
     * parent is stored exactly as given, so null gives a top-level category. insert returns -1 on
     * failure, which gives null here.
     */
    public ProductCategoryModel insertCategory(String name, String parentTicketLineTaxId,
                                               boolean in_catalog) {
        ContentValues values = new ContentValues();
        String categoryTaxId = UUID.randomUUID().toString();

        values.put("_id", categoryTaxId);
        values.put("name", name);
        values.put("parent", parentTicketLineTaxId);
        values.put("in_catalog", in_catalog ? 1 : 0);

        if (m_db.insert("categories", null, values) >= 0) {
            return new ProductCategoryModel(categoryTaxId, name, parentTicketLineTaxId, in_catalog);
        }
        return null;
    }

    /**
     * jir is left out when null, so the column gets no explicit value. counter is never written,
     * and the returned model reports 0. Every row written here is flagged uploaded = 0.
     */
    public ReceiptLogModel insertReceiptLog(String zk, String jir, int number, Timestamp date, String content,
            final String response) {
        ContentValues values = new ContentValues();

        values.put("zk", zk);

        if (jir != null) {
            values.put("jir", jir);
        }
        values.put("number", number);
        values.put("date", Logger4.formatDate(date));
        values.put("content", content);
        values.put("response", response);

        values.put("uploaded", 0);

        boolean inserted = m_db.insert("receipts_log", null, values) >= 0;

        if (inserted) {
            ReceiptLogModel receiptLog = new ReceiptLogModel(zk, jir, number, date, content, response,
                    0);
            return receiptLog;
        } else {
            return null;
        }
    }

    /**
     * Writes a new receipt with a random UUID and the current time. jir and zk stay unset until
     * updateReceiptJir or updateReceiptZk is called, and the returned model holds them as null.
     */
    public ReceiptModel insertReceipt(String person, String session, String customer, String canceledReceipt) {

        // Računi ugrađenog administratora (people._id = 1) se ne upisuju
        if (PersonModel.BUILT_IN_ID.equals(person)) {
            Log.w("RECEIPT INSERT", "Odbijen račun ugrađenog administratora (people._id = 1): takav račun se nikad ne bi mogao poslati na server.");
            return null;
        }

        ContentValues values = new ContentValues();
        String receiptTaxId = UUID.randomUUID().toString();

        values.put("_id", receiptTaxId);

        // The date is formatted once. That same text is stored and then parsed back for the model,
        // so the row and the model carry the same value.
        String date = Logger4.formatDate(new Date(System.currentTimeMillis()));
        values.put("date", date);
        values.put("person", person);
        values.put("session", session);
        if(canceledReceipt != null){
            values.put("canceledReceipt", canceledReceipt);
        }
        if(customer != null){
            values.put("customer", customer);
        }
        if (m_db.insert("receipts", null, values) >= 0) {
            return new ReceiptModel(receiptTaxId, Timestamp.valueOf(date), person, session, null, null, customer, canceledReceipt);
        } else {
            return null;
        }
    }

    /**
     * Unosi račun sa zadanim ID-em i datumom.
     */
    public ReceiptModel insertReceiptWithId(String id, Timestamp date, String person, String session) {

        // Računi ugrađenog administratora (people._id = 1) se ne upisuju
        if (PersonModel.BUILT_IN_ID.equals(person)) {
            Log.w("RECEIPT INSERT", "Odbijen račun ugrađenog administratora (people._id = 1): takav račun se nikad ne bi mogao poslati na server.");
            return null;
        }

        // Unlike insertReceipt, the caller supplies the id and the date, and customer and
        // canceledReceipt are not written. With insertOrThrow, a duplicate id raises
        // SQLiteConstraintException, a subclass of SQLiteException, which is logged and turned
        // into null.
        ContentValues values = new ContentValues();
        values.put("_id", id);

        String dateVal = Logger4.formatDate(date);
        values.put("date", dateVal);
        values.put("person", person);
        values.put("session", session);

        try {
            m_db.insertOrThrow("receipts", null, values);
        } catch (SQLiteException e) {
            Log.e("RECEIPT INSERT", "Error inserting receipts record: " + id, e);
            return null;
        }

        return new ReceiptModel(id, Timestamp.valueOf(dateVal), person, session, null, null, null, null);
    }

    /**
     * Inserts a stock document into the local database
     *
     * @param stockDocumentNumber
     * @param date
     */
    public StockDocumentModel insertStockDocument(String stockDocumentNumber, Timestamp date) {
        // The date is formatted with ValueFormatter.ISO_DATE_TIME, the same formatter insertAll
        // and getStockDocumentsBetween use for stock documents.
        ContentValues values = new ContentValues();
        String stockDocumentTaxId = UUID.randomUUID().toString();

        values.put("_id", stockDocumentTaxId);
        values.put("number", stockDocumentNumber);
        values.put("date", ValueFormatter.ISO_DATE_TIME.format(date));
        // A Boolean is bound as 1 or 0, so output is stored as 0. That makes this a non-output
        // document, the kind getStockDocumentsBetween and findStockDocument select.
        values.put("output", false);

        if (m_db.insert("stockdocuments", null, values) > 0) {
            return new StockDocumentModel(stockDocumentTaxId, stockDocumentNumber, date, false);
        } else {
            return null;
        }
    }

    /**
     * Deletes one row by id from the table this type selects and returns the number of rows
     * removed. A null id removes nothing and returns 0. TABLE_TAXES, and every type without a case
     * of its own, deletes from taxes.
     */
    public int delete(String id) {
        int rowsAffected = 0;
        switch (tableType) {

        case TABLE_CATEGORIES:
            if(id != null) {
                rowsAffected = m_db.delete("categories", "_id = ?", new String[]{id});
            }
            return rowsAffected;

        case TABLE_TAXCATEGORIES:

            // The category's taxlist links are removed first, so no link is left pointing at a
            // removed category. deleteTaxListByCategory returns false only for a null category,
            // and false would give -1 here instead of a row count.
            if (id != null) {
                // Najprije se brišu veze kategorije s porezima
                TableSqlite dt = new TableSqlite(m_db, TableSqlite.TABLE_TAXLIST);
                if (dt.deleteTaxListByCategory(id)){
                    rowsAffected = m_db.delete("taxcategories", "_id= ?", new String[]{id});
                }else{
                    rowsAffected = -1;
                }
            }
            return rowsAffected;

        case TABLE_TAXES:
        default:
            if (id != null) rowsAffected = m_db.delete("taxes", "_id= ?", new String[]{id});
            return rowsAffected;
        }

    }

    /**
     * Empties the table this type selects and returns how many rows went. The where clause "1"
     * matches every row, so the count equals the number of rows the table held. PARTNERS,
     * STOCKDOCUMENTS, TAXLIST and any other type without a case empty taxlist.
     */
    public int deleteAll() {
        switch (tableType){
            case TABLE_DEPOSITS:
                return m_db.delete("deposits", "1", null);
            case TABLE_CATEGORIES:
                return m_db.delete("categories", "1", null);
            case TABLE_RECEIPTS_LOG:
                return m_db.delete("receipts_log", "1", null);
            case TABLE_RECEIPTS:
                return m_db.delete("receipts", "1", null);
            case TABLE_TAXCATEGORIES:
                // Only the tax category branch turns SQLiteException into DatabaseException. The
                // other branches let it pass unchanged.
                try {
                    return m_db.delete("taxcategories", "1", null);
                } catch (SQLiteException e) {
                    throw new DatabaseException(e.getMessage());
                }
            case TABLE_TAXLINES:
                return m_db.delete("taxlines", "1", null);
            case TABLE_TAXES:
                return m_db.delete("taxes", "1", null);
            case TABLE_TICKETLINES:
                return m_db.delete("ticketlines", "1", null);
            case TABLE_TICKETS:
                return m_db.delete("tickets", "1", null);
            case TABLE_TIPS:
                return m_db.delete("tips", "1", null);
            case TABLE_UNITS:
                return m_db.delete("units", "1", null);
            default:
                return m_db.delete("taxlist", "1", null);
        }
    }

    /**
     * The subquery groups names without regard to case and yields one _id per group that has more
     * than one member. _id is neither grouped nor aggregated, so SQLite takes it from some row of
     * the group. Each call therefore removes one row per duplicate group: Drinks, drinks and
     * DRINKS lose one of the three, and two remain.
     */
    public void deleteDuplicateNames() {
        Cursor cursor = m_db.rawQuery(
            "DELETE FROM categories " +
            "WHERE _id IN (" +
                "SELECT _id " +
                "FROM categories " +
                "GROUP BY name COLLATE NOCASE " +
                "HAVING COUNT(name COLLATE NOCASE) > 1" +
            ")", null);
        // rawQuery only prepares the statement, and it runs when the cursor is first moved.
        // moveToFirst is what actually carries out the DELETE, and close then releases the
        // statement.
        try { cursor.moveToFirst(); } finally { cursor.close(); }
    }

    /**
     * Writes the category first and then one taxlist link per tax, through a TABLE_TAXLIST
     * instance on the same database. No transaction is opened here, so if a link insert throws,
     * the category row is already stored. insertOrThrow raises an exception on failure instead of
     * returning -1.
     */
    public TaxCategoryModel insertTaxCategory(String name, double rate, ArrayList taxes) {

        ContentValues values = new ContentValues();
        String id = UUID.randomUUID().toString();

        values.put("_id", id);
        values.put("name", name);
        values.put("rate", rate);

        if(m_db.insertOrThrow("taxcategories", null, values)>=0){
            TaxCategoryModel category = new TaxCategoryModel(id, name, rate, taxes);
            //Insert taxes on the list of the category
            TableSqlite tablescats = new TableSqlite(m_db,TableSqlite.TABLE_TAXLIST);
            // The links use the id just generated for the category, so getChildLines of a
            // TABLE_TAXES instance finds these taxes for it.
            tablescats.insertTaxListEntries(category.getId(), taxes);
            return category;
        }
        else return null;

    }

    /**
     * Writes a tax with a random UUID. Failure is signalled by -1 from insert rather than by an
     * exception, and gives null.
     */
    public TaxModel insertTax(String name, String printName, double rate) {
        ContentValues values = new ContentValues();
        String id = UUID.randomUUID().toString();

        values.put("_id", id);
        values.put("name", name);
        values.put("printname", printName);
        values.put("rate", rate);

        if(m_db.insert("taxes", null, values)>=0){
            return new TaxModel(id, name, printName, rate);
        }
        else return null;

    }

    /**
     * Upisuje novu napojnicu (valid = 0).
     * @param peopleTaxId
     * @param receiptTaxId
     * @param requestXml
     * @param paymentType
     * @return upisana napojnica, null ako upis nije uspio
     */
    public TipModel insertTip( String peopleTaxId, String receiptTaxId, String requestXml, String paymentType) {

        // request is left out when null. valid and response are not written here, and the returned
        // model reports them as false and null.
        ContentValues values = new ContentValues();
        String tipsTaxId = UUID.randomUUID().toString();
        values.put("_id", tipsTaxId);
        String date = Logger4.formatDate(new Timestamp(System.currentTimeMillis()));
        values.put("date", date);
        values.put("person", peopleTaxId);
        values.put("receipt", receiptTaxId);
        if(requestXml != null){
            values.put("request", requestXml);
        }
        values.put("payment", paymentType);
        try {
            // insertOrThrow turns a failed insert into a SQLiteException, which is logged and
            // turned into null.
            m_db.insertOrThrow("tips", null, values);
            return new TipModel(tipsTaxId, Timestamp.valueOf(date), receiptTaxId, peopleTaxId, requestXml,
                    null, paymentType, false);
        } catch (SQLiteException ex) {
            Log.e("TIP INSERT", "Error inserting tip record: " + tipsTaxId, ex);
            return null;
        }
    }

    /**
     * Loads every row of the table this type selects as model objects. TABLE_RECEIPTS,
     * TABLE_CATEGORIES, TABLE_PARTNERS, TABLE_TAXCATEGORIES and TABLE_TAXES have their own branch.
     * TABLE_UNITS and every other type, deposits and tickets included, return units.
     */
    public ArrayList getAll(){
        ArrayList list;
        PartnerModel partnerModel;
        Cursor cursor;

   switch (tableType) {
       case TABLE_RECEIPTS:
           list = new ArrayList();
           cursor = m_db.query("receipts", receiptColumns, null, null, null, null, "date", null);
           try {
               if (cursor.moveToFirst()) {
                   do {
                       // ReceiptModel takes person before session, hence index 3 and then index 2.
                       // A stored date that is not in Timestamp.valueOf form makes the whole call
                       // throw.
                       ReceiptModel receipt = new ReceiptModel(cursor.getString(0), Timestamp.valueOf(cursor.getString(1)), cursor.getString(3), cursor.getString(2), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
                       // The buyer name comes from the attributes JSON at index 8, the column that
                       // updateReceiptBuyerName writes.
                       receipt.setBuyerName(ReceiptAttributes.readBuyerName(cursor.getString(8)));
                       list.add(receipt);
                   } while (cursor.moveToNext());
               }
           } finally {
               cursor.close();
           }
           return list;

       case TABLE_CATEGORIES:
           list = new ArrayList();
           cursor = m_db.query("categories", categoryColumns, null, null, null, null, null, null);
           try {
               if (cursor.moveToFirst()) {
                   do {
                       list.add(new ProductCategoryModel(cursor.getString(0),
                                                                  cursor.getString(1),
                                                                  cursor.getString(2),
                                                                  cursor.getInt(3)!=0));
                   } while (cursor.moveToNext());
               }
           } finally {
               cursor.close();
           }
           return list;

       // Partners are ordered by name. Any exception in this branch, including a failing readCity
       // lookup, is logged and the method returns null rather than an empty list, so callers must
       // check for null.
       case TABLE_PARTNERS:
           list = new ArrayList();

           try {
               cursor = m_db.query("partners"
                       , partnerColumns
                       , null
                       , null
                       , null, null
                       , "name", null);
               try {
                   if (cursor.moveToFirst()) {
                    do {
                        // readCity runs one extra query on mjesta for each partner that has a city
                        // id.
                        partnerModel = new PartnerModel(cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                readCity(cursor),
                                cursor.getInt(6) == 1,
                                cursor.getInt(7) == 1
                        );
                        partnerModel.setCountry(cursor.getString(8));
                        partnerModel.setCityName(cursor.getString(9));
                        partnerModel.setPostcode(cursor.getString(10));
                        list.add(partnerModel);
                    } while (cursor.moveToNext());
                   }
               } finally {
                   cursor.close();
               }
            } catch (Exception e) {
               Log.e("PartnerModel", e.getMessage(), e);
               list = null;
            }
            return list;

       case TABLE_TAXCATEGORIES:
           list = new ArrayList();
           cursor = m_db.query("taxcategories", taxCategoryColumns, null, null, null, null, null, null);
           try {
               if (cursor.moveToFirst()) {
                   do {
                        // Each category loads its taxes through getChildLines of a TABLE_TAXES
                        // instance, so there is one extra query per category.
                        TableSqlite taxes = new TableSqlite(m_db,TableSqlite.TABLE_TAXES);
                       list.add(new TaxCategoryModel(cursor.getString(0),
                                                             cursor.getString(1),
                                                             cursor.getDouble(2),
                                                             taxes.getChildLines(cursor.getString(0))));
                   } while (cursor.moveToNext());
               }
           } finally {
               cursor.close();
           }
           return list;

    case TABLE_TAXES:
        list = new ArrayList();
        cursor = m_db.query("taxes", taxColumns, null, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new TaxModel(cursor.getString(0),
                                        cursor.getString(1),
                                        cursor.getString(2),
                                        cursor.getDouble(3)));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
        case TABLE_UNITS:
        default:
            list = new ArrayList();
            cursor = m_db.query("units", unitColumns, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                   do {
                      list.add(new UnitModel(cursor.getString(0), cursor.getString(1)));

                 } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
         return list;
    }
    }

    /**
     * Exports the rows belonging to one session. Receipts are filtered directly by session. Tax
     * lines, ticket lines, partners and tickets are reached by joining receipts on the session,
     * and any type without a case of its own, deposits included, returns tickets. In the join
     * branches a null session gives an empty array.
     */
    public JsonArray getJsonForSession(String sessionId){

        Cursor cursor;
        switch (tableType) {
            case TABLE_RECEIPTS:
                JsonArray receiptArray = new JsonArray();
                cursor = m_db.query("receipts", receiptColumns, "session = ?", new String[]{sessionId}, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addReceiptJson(receiptArray, cursor, cursor.getString(0));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return receiptArray;
            case TABLE_TAXLINES:
                if (sessionId == null) return new JsonArray();
                JsonArray taxLineArray = new JsonArray();
                cursor = m_db.rawQuery(
                        "SELECT tl._id, tl.receipt, tl.tax, tl.base, tl.amount FROM taxlines tl JOIN receipts r on tl.receipt = r._id WHERE r.session = ?",
                        new String[]{sessionId});
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addTaxLineJson(taxLineArray, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return taxLineArray;
            case TABLE_TICKETLINES:
                if (sessionId == null) return new JsonArray();
                JsonArray ticketLineArray = new JsonArray();
                // Ticket lines join on ticket = receipt _id. The selected columns follow
                // ticketLineColumns order, which addTicketLineJson expects.
                cursor = m_db.rawQuery(
                        "SELECT tl._id, tl.line, tl.product, tl.ticket, tl.count, tl.tax, tl.price, tl.attributes FROM ticketlines tl JOIN receipts r on tl.ticket = r._id WHERE r.session = ?",
                        new String[]{sessionId});
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addTicketLineJson(ticketLineArray, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return ticketLineArray;
            case TABLE_PARTNERS:
                if (sessionId == null) return new JsonArray();
                JsonArray partnerArray = new JsonArray();
                // The join produces one row per receipt, so a partner who is the customer on three
                // receipts of the session appears three times in the array.
                cursor = m_db.rawQuery(
                        "SELECT p._id, p.taxid, p.name, p.address, p.address2, p.mjesto, p.customer, p.supplier, p.country, p.city_name, p.postcode FROM partners p JOIN receipts r on p._id = r.customer WHERE r.session = ?",
                        new String[]{sessionId});
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addPartnerJson(partnerArray, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return partnerArray;
            case TABLE_TICKETS:
            default:
                if (sessionId == null) return new JsonArray();
                JsonArray ticketArray = new JsonArray();
                // Tickets are matched on sharing their receipt's _id, and the four columns follow
                // ticketColumns order for addTicketJson.
                cursor = m_db.rawQuery(
                        "SELECT t._id, t.number, t.type, t.operater FROM tickets t JOIN receipts r on t._id = r._id WHERE r.session = ?",
                        new String[]{sessionId});
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addTicketJson(ticketArray, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return ticketArray;
        }
    }

    /**
     * Exports a whole table, choosing it by type; TABLE_UNITS and types without a case return
     * units. Most values are sent as strings, so rate and the partner customer and supplier flags
     * go out as text, while in_catalog is a JSON boolean. Receipts, tips and tickets reuse the
     * add...Json helpers instead of plain column keys.
     */
    public JsonElement getJsonObject(){

        Cursor cursor;
        JsonArray array;
        JsonObject jsonObject;

        switch (tableType){

        case TABLE_CATEGORIES:
            array = new JsonArray();
            cursor = m_db.query("categories", categoryColumns, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        jsonObject = new JsonObject();
                        jsonObject.addProperty(categoryColumns[0], cursor.getString(0));
                        jsonObject.addProperty(categoryColumns[1], cursor.getString(1));
                        jsonObject.addProperty(categoryColumns[2], cursor.getString(2));
                        jsonObject.addProperty(categoryColumns[3], (cursor.getInt(3)!=0));

                        array.add(jsonObject);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;
        case TABLE_TAXCATEGORIES:
            array = new JsonArray();
            cursor = m_db.query("taxcategories", taxCategoryColumns, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        jsonObject = new JsonObject();
                        jsonObject.addProperty(taxCategoryColumns[0], cursor.getString(0));
                        jsonObject.addProperty(taxCategoryColumns[1], cursor.getString(1));
                        // rate is read with getString, so a stored 25.0 reaches the JSON as the
                        // string "25.0".
                        jsonObject.addProperty(taxCategoryColumns[2], cursor.getString(2));

                        array.add(jsonObject);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;

        case TABLE_TAXES:
            array = new JsonArray();
            cursor = m_db.query("taxes", taxColumns, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        jsonObject = new JsonObject();
                        jsonObject.addProperty(taxColumns[0], cursor.getString(0));
                        jsonObject.addProperty(taxColumns[1], cursor.getString(1));
                        jsonObject.addProperty(taxColumns[2], cursor.getString(2));
                        jsonObject.addProperty(taxColumns[3], cursor.getString(3));

                        array.add(jsonObject);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;

        case TABLE_PARTNERS:
            array = new JsonArray();
            cursor = m_db.query("partners", partnerColumns, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        jsonObject = new JsonObject();
                        jsonObject.addProperty(partnerColumns[0], cursor.getString(0));
                        jsonObject.addProperty(partnerColumns[1], cursor.getString(1));
                        jsonObject.addProperty(partnerColumns[2], cursor.getString(2));
                        jsonObject.addProperty(partnerColumns[3], cursor.getString(3));
                        jsonObject.addProperty(partnerColumns[4], cursor.getString(4));
                        jsonObject.addProperty(partnerColumns[5], cursor.getString(5));
                        jsonObject.addProperty(partnerColumns[6], cursor.getString(6));
                        jsonObject.addProperty(partnerColumns[7], cursor.getString(7));
                        jsonObject.addProperty(partnerColumns[8], cursor.getString(8));
                        jsonObject.addProperty(partnerColumns[9], cursor.getString(9));
                        jsonObject.addProperty(partnerColumns[10], cursor.getString(10));

                        array.add(jsonObject);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;

        case TABLE_RECEIPTS_LOG:
            array = new JsonArray();

            // Zapisi od početka tekuće godine
            String[] receiptsLogArgs = new String[1];
            // The calendar is moved to midnight at the start of the first of January of the
            // current year, in the device's time zone, so only this year's log rows are exported.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new java.util.Date());
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            receiptsLogArgs[0] = ValueFormatter.ISO_DATE_TIME.format(UiUtils2.toTimestamp(cal));

            // date > ? compares text and is strict, so a row stamped exactly at that midnight is
            // left out.
            cursor = m_db.query("receipts_log", receiptLogColumns, "date > ?", receiptsLogArgs, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        addReceiptLogJson(array, cursor, cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;

        case TABLE_RECEIPTS:
            array = new JsonArray();
            cursor = m_db.query("receipts", receiptColumns, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        addReceiptJson(array, cursor, cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;

        case TABLE_TIPS:
            array = new JsonArray();
            cursor = m_db.query("tips", tipColumns, null, null, null, null,null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        addTipJson(array, cursor, cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;

        case TABLE_TICKETS:
            array = new JsonArray();
            cursor = m_db.query("tickets", ticketColumns, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        addTicketJson(array, cursor);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;

        case TABLE_UNITS:
        default:
            array = new JsonArray();
            cursor = m_db.query("units", unitColumns, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()){
                    do {
                        jsonObject = new JsonObject();
                        jsonObject.addProperty(unitColumns[0], cursor.getString(0));
                        jsonObject.addProperty(unitColumns[1], cursor.getString(1));

                        array.add(jsonObject);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return array;
        }
    }

    /**
     * Resolves the type to the table name that Uploadable asks for. TABLE_TAXLIST, and any value
     * without a case, returns taxlist.
     */
    @Override
    public final String getTableName() {
        switch (tableType) {
            case TABLE_DEPOSITS:
                return "deposits";
            case TABLE_PARTNERS:
                return "partners";
            case TABLE_CATEGORIES:
                return "categories";
            case TABLE_RECEIPTS_LOG:
                return "receipts_log";
            case TABLE_RECEIPTS:
                return "receipts";
            case TABLE_STOCKDOCUMENTS:
                return "stockdocuments";
            case TABLE_TAXCATEGORIES:
                return "taxcategories";
            case TABLE_TAXLINES:
                return "taxlines";
            case TABLE_TAXES:
                return "taxes";
            case TABLE_TICKETLINES:
                return "ticketlines";
            case TABLE_TICKETS:
                return "tickets";
            case TABLE_TIPS:
                return "tips";
            case TABLE_UNITS:
                return "units";
            default:
                return "taxlist";
        }
    }

    /**
     * Exports the rows still flagged uploaded = 0 for partners, categories, tax categories, taxes
     * and units. Every other type, receipts and deposits included, reads taxlist.
     */
    public JsonArray getUnSynchronizedJson() {
        Cursor cursor;
        JsonArray array;
        JsonObject jsonObject;

        switch (tableType) {
            case TABLE_PARTNERS:
                array = new JsonArray();
                // Partners use addPartnerJson's paired layout, while the other branches here write
                // plain key/value objects. For taxes and tax categories, rate is sent as text.
                cursor = m_db.query("partners", partnerColumns, "uploaded = 0", null, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            addPartnerJson(array, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            case TABLE_CATEGORIES:
                array = new JsonArray();
                cursor = m_db.query("categories", categoryColumns, "uploaded = 0", null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            jsonObject = new JsonObject();
                            jsonObject.addProperty("_id", cursor.getString(0));
                            jsonObject.addProperty("name", cursor.getString(1));
                            jsonObject.addProperty("parent", cursor.getString(2));
                            jsonObject.addProperty("in_catalog", cursor.getInt(3) != 0);
                            array.add(jsonObject);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            case TABLE_TAXCATEGORIES:
                array = new JsonArray();
                cursor = m_db.query("taxcategories", taxCategoryColumns, "uploaded = 0", null, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            jsonObject = new JsonObject();
                            jsonObject.addProperty("_id", cursor.getString(0));
                            jsonObject.addProperty("name", cursor.getString(1));
                            jsonObject.addProperty("rate", cursor.getString(2));
                            array.add(jsonObject);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            case TABLE_TAXES:
                array = new JsonArray();
                cursor = m_db.query("taxes", taxColumns, "uploaded = 0", null, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            jsonObject = new JsonObject();
                            jsonObject.addProperty("_id", cursor.getString(0));
                            jsonObject.addProperty("name", cursor.getString(1));
                            jsonObject.addProperty("printname", cursor.getString(2));
                            jsonObject.addProperty("rate", cursor.getString(3));
                            array.add(jsonObject);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            case TABLE_UNITS:
                array = new JsonArray();
                cursor = m_db.query("units", unitColumns, "uploaded = 0", null, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            jsonObject = new JsonObject();
                            jsonObject.addProperty("_id", cursor.getString(0));
                            jsonObject.addProperty("name", cursor.getString(1));
                            array.add(jsonObject);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
            default:
                array = new JsonArray();
                cursor = m_db.rawQuery("SELECT * FROM taxlist WHERE uploaded = 0", null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            jsonObject = new JsonObject();
                            jsonObject.addProperty("_id", cursor.getString(0));
                            jsonObject.addProperty("category", cursor.getString(1));
                            jsonObject.addProperty("tax", cursor.getString(2));
                            array.add(jsonObject);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return array;
        }
    }

    /**
     * Reads every stock document. moveToNext from the starting position before the first row
     * visits each row, so an empty table gives an empty array.
     */
    public JsonArray getAllStockDocuments()  {

        JsonArray stockDocuments = new JsonArray();
        Cursor cursor = m_db.query("stockdocuments", stockDocumentColumns, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                addStockDocumentJson(stockDocuments, cursor);
            }
        } finally {
            cursor.close();
        }
        return  stockDocuments;
    }

    /**
     * A null id gives an empty array. Otherwise only the rows with that _id are exported.
     */
    public JsonArray getStockDocumentsById(String stockDocumentId)  {

        if (stockDocumentId == null) return new JsonArray();
        JsonArray stockDocuments = new JsonArray();
        Cursor cursor = m_db.query("stockdocuments", TableSqlite.stockDocumentColumns, "_id = ?", new String[]{stockDocumentId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                addStockDocumentJson(stockDocuments, cursor);
            }
        } finally {
            cursor.close();
        }
        return  stockDocuments;
    }

    public JsonArray getAllDepositsJson() {
        JsonArray array = new JsonArray();
        String[] cols = new String[TableSqlite.depositColumns.length + 1];
        System.arraycopy(TableSqlite.depositColumns, 0, cols, 0, TableSqlite.depositColumns.length);
        // The deposits projection is copied and uploaded is appended at the end, so indexes 0 to
        // 14 still match depositColumns for depositToJson.
        cols[cols.length - 1] = "uploaded";
        Cursor cursor = m_db.query("deposits", cols, null, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do { array.add(depositToJson(cursor)); } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return array;
    }

    public JsonArray getTicketSeqJson() {
        JsonArray array = new JsonArray();
        // A null projection selects every column of ticket_seq. Only the first row's first column
        // is exported, wrapped in a one-element array, and an empty table gives an empty array.
        Cursor cursor = m_db.query("ticket_seq", null, null, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                JsonObject json = new JsonObject();
                json.addProperty("_id", cursor.getString(0));
                array.add(json);
            }
        } finally {
            cursor.close();
        }
        return array;
    }

    /** Datum najnovijeg računa, ili null ako nema računa. */
    public Timestamp getLastReceiptDate() {
        // MAX returns a single row holding NULL when receipts is empty, which gives null here.
        // Otherwise the text is parsed with Timestamp.valueOf.
        Cursor cursor = m_db.rawQuery("SELECT MAX(date) FROM receipts", null);
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return Timestamp.valueOf(cursor.getString(0));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps each stock document's _id (index 0) to its number (index 1).
     */
    public HashMap getCancelsMap()  {

        HashMap documentMap = new HashMap();
        Cursor cursor = m_db.query("stockdocuments", stockDocumentColumns, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                documentMap.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return  documentMap;
    }

    /** Otvoreni pologovi (state = 0), najnoviji prvi. */
    public ArrayList getDepositsByOpenState() {
        // Same read as getDeposits with state = 0 added, ordered by the date text descending.
        ArrayList list = new ArrayList();
        Cursor cur = m_db.query("deposits", depositColumns, "state = ?",
                new String[]{String.valueOf(0)}, null, null, "date DESC");
        try {
            if (cur.moveToFirst()) {
                do { list.add(readDeposit(cur)); } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return list;
    }

    /** All deposits whatever their state, newest first. */
    public ArrayList getDeposits() {
        ArrayList list = new ArrayList();
        Cursor cur = m_db.query("deposits", depositColumns, null, null, null, null, "date DESC");
        try {
            if (cur.moveToFirst()) {
                do { list.add(readDeposit(cur)); } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return list;
    }

    /**
     * Returns non-output stock documents whose date falls in the half-open range [startDate,
     * endDate), newest first. The bounds are formatted with ValueFormatter.ISO_DATE_TIME, the
     * formatter insertStockDocument and insertAll store with, so the text comparison lines up.
     */
    public ArrayList getStockDocumentsBetween(java.util.Date startDate, java.util.Date endDate, boolean includeCanceled)  {

        ArrayList documentArray = new ArrayList();
        Cursor cursor = m_db.query("stockdocuments", stockDocumentColumns, "date >= ? AND date < ? AND (output IS NULL OR output = 0)", new String[]{ValueFormatter.ISO_DATE_TIME.format(new Timestamp(startDate.getTime())), ValueFormatter.ISO_DATE_TIME.format(new Timestamp(endDate.getTime()))}, null, null, "date DESC", null);
        try {
            while (cursor.moveToNext()) {
                documentArray.add(readStockDocument(cursor));
            }
        } finally {
            cursor.close();
        }
        // With includeCanceled true, the list is returned as read, with stornos and reversed
        // documents still in it.
        if (includeCanceled) {
            return documentArray;
        }

        // Izostavljaju se storna i stornirani dokumenti
        HashSet canceledIds = getCanceledStockDocumentIds();

        ArrayList stornoCandidates = new ArrayList();
        for (StockDocumentModel document : (ArrayList<StockDocumentModel>) documentArray) {
            // A document is kept only if it is not a storno itself (cancels is null) and no storno
            // names it. Example: documents A and B plus a storno C whose cancels is A leave only
            // B.
            if (document.getCancels() == null && !canceledIds.contains(document.getID())) {
                stornoCandidates.add(document);
            }
        }

        return stornoCandidates;
    }

    // Id-evi storna i dokumenata koje ona storniraju
    public HashSet getCancelingDocumentIds()  {

        // Collects both the stornos (column 0) and the documents they reverse (column 1), so
        // neither side of a cancellation is missed.
        HashSet canceledIds = new HashSet();

        Cursor cursor = m_db.query("stockdocuments", new String[]{"_id", "cancels"}, "cancels IS NOT NULL", null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                canceledIds.add(cursor.getString(0));
                canceledIds.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return canceledIds;
    }

    public JsonArray getUnuploadedDeposits() {
        JsonArray array = new JsonArray();
        String[] cols = new String[TableSqlite.depositColumns.length + 1];
        System.arraycopy(TableSqlite.depositColumns, 0, cols, 0, TableSqlite.depositColumns.length);
        cols[cols.length - 1] = "uploaded";
        // Returns the oldest rows first, at most 500 per call. Further rows appear in later calls
        // once the earlier ones no longer have uploaded = 0. The limit is passed as text, the form
        // SQLiteDatabase.query takes.
        Cursor cur = m_db.query("deposits", cols, "uploaded = 0", null, null, null, "date", String.valueOf(500));
        try {
            while (cur.moveToNext()) {
                array.add(depositToJson(cur));
            }
        } finally {
            cur.close();
        }
        return array;
    }

    /**
     * This method reads data from JSONArray (parameter) and inserts them in the database
     * @param jsonArray
     * @throws JSONException
     */
    public boolean insertAll(JSONArray jsonArray) throws JSONException {
        // Loads server rows into the table this type selects and flags each with uploaded = 1.
        // Rows are inserted one by one with no transaction here, so for most types the first
        // failing row throws and the earlier rows stay stored. receipts_log and tips instead log a
        // failing row and carry on. Returns true whenever it does not throw.
        ContentValues values;
        Object json;

        switch(tableType){

            case TABLE_DEPOSITS:
                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    // Deposit fields are read straight from the JSON object. getNullableString
                    // maps absent or null keys to SQL NULL, whereas getInt and getDouble throw
                    // JSONException when number, amount, tender or state is missing.
                    values.put("_id", getNullableString((JSONObject) json, "_id"));
                    values.put("number", ((JSONObject) json).getInt("number"));
                    values.put("date", getNullableString((JSONObject) json, "date"));
                    values.put("session", getNullableString((JSONObject) json, "session"));
                    values.put("receipt", getNullableString((JSONObject) json, "receipt"));
                    values.put("person", getNullableString((JSONObject) json, "person"));
                    values.put("amount", ((JSONObject) json).getDouble("amount"));
                    values.put("tender", ((JSONObject) json).getInt("tender"));
                    values.put("state", ((JSONObject) json).getInt("state"));
                    values.put("refunded", (((JSONObject) json).isNull("refunded") ? null : Double.valueOf(((JSONObject) json).getDouble("refunded"))));
                    values.put("retained", (((JSONObject) json).isNull("retained") ? null : Double.valueOf(((JSONObject) json).getDouble("retained"))));
                    values.put("damage_receipt", getNullableString((JSONObject) json, "damage_receipt"));
                    values.put("settled_date", getNullableString((JSONObject) json, "settled_date"));
                    values.put("settled_by", getNullableString((JSONObject) json, "settled_by"));
                    values.put("attributes", getNullableString((JSONObject) json, "attributes"));
                    values.put("uploaded", 1);

                    m_db.insertOrThrow("deposits", null, values);
                    // One ContentValues is reused across rows, and clear makes each row start from
                    // an empty set.
                    values.clear();
                }
                return true;

            case TABLE_UNITS:
                for (int i = 0; i<jsonArray.length(); i++){
                    values = new ContentValues();
                    json = UnitModel.fromJson(jsonArray.get(i).toString());
                    values.put("_id", ((UnitModel) json).getId());
                    values.put("name", ((UnitModel) json).getName());
                    values.put("uploaded", 1);

                    m_db.insertOrThrow("units", null, values);
                }
                return true;

            case TABLE_CATEGORIES:
                for (int i = 0; i<jsonArray.length(); i++){
                    values = new ContentValues();
                    json = ProductCategoryModel.fromJson(jsonArray.get(i).toString());
                    values.put("_id", ((ProductCategoryModel)json).getId());
                    values.put("name", ((ProductCategoryModel)json).getName());
                    // An empty parent string becomes null, so a top-level category is stored with
                    // NULL, as insertCategory would store it.
                    if ((((ProductCategoryModel) json).getParent() != null) && (((ProductCategoryModel) json).getParent().isEmpty())) {
                        ((ProductCategoryModel) json).setParent(null);
                    }
                    values.put("in_catalog", (((ProductCategoryModel)json).isInCatalog()?1:0));
                    values.put("parent", ((ProductCategoryModel)json).getParent());
                    values.put("uploaded", 1);
                    m_db.insertOrThrow("categories", null, values);
                }
                return true;

            case TABLE_RECEIPTS:

                // Only the columns listed below are written. The receipt attributes column is not
                // filled from the JSON.
                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = ReceiptModel.fromJson(jsonArray.get(i).toString());

                    values.put("_id",((ReceiptModel)json).getId());
                    values.put("date",ValueFormatter.ISO_DATE_TIME.format(((ReceiptModel)json).getDate()));
                    values.put("person", ((ReceiptModel)json).getPerson());
                    values.put("session", ((ReceiptModel)json).getSession());
                    values.put("canceledReceipt", ((ReceiptModel) json).getCanceledReceipt());
                    values.put("jir", ((ReceiptModel) json).getJir());
                    values.put("zk", ((ReceiptModel) json).getZk());
                    values.put("customer", ((ReceiptModel) json).getCustomer());
                    values.put("uploaded", 1);

                    m_db.insertOrThrow("receipts", null, values);

                    values.clear();
                }
                return true;


            case TABLE_RECEIPTS_LOG:

                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = ReceiptLogModel.fromJson(jsonArray.get(i).toString());

                    values.put("zk", ((ReceiptLogModel) json).getZk());
                    values.put("jir", ((ReceiptLogModel) json).getJir());
                    values.put("number", ((ReceiptLogModel) json).getNumber());
                    values.put("date",ValueFormatter.ISO_DATE_TIME.format(((ReceiptLogModel) json).getDate()));
                    values.put("content", ((ReceiptLogModel) json).getContent());
                    values.put("response", ((ReceiptLogModel) json).getResponse());
                    values.put("counter", ((ReceiptLogModel) json).getCounter());
                    values.put("uploaded", 1);

                    // A failing log row is logged and skipped, so the loop keeps going and the
                    // method still returns true.
                    try{
                        m_db.insertOrThrow("receipts_log", null, values);
                    } catch (SQLiteException e) {
                        Log.e("RECEIPTS_LOG", "insertAll", e);
                    }
                    values.clear();
                }
                return true;

            case TABLE_PARTNERS:

                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = PartnerModel.fromJson(jsonArray.get(i).toString());

                    values.put("_id",((PartnerModel)json).getId());
                    values.put("name", ((PartnerModel) json).getName());
                    values.put("taxid", ((PartnerModel) json).getTaxId());
                    values.put("address", ((PartnerModel) json).getAddress());
                    values.put("address2", ((PartnerModel) json).getAddress2());
                    values.put("mjesto", ((PartnerModel) json).getMjesto());
                    values.put("customer", ((PartnerModel) json).isCustomer());
                    values.put("supplier", ((PartnerModel) json).isSupplier());
                    values.put("country", ((PartnerModel) json).getCountry());
                    values.put("city_name", ((PartnerModel) json).getCityName());
                    values.put("postcode", ((PartnerModel) json).getPostcode());
                    values.put("uploaded", 1);

                    // CONFLICT_REPLACE replaces a partner row that already exists instead of
                    // raising a constraint error, unlike the insertOrThrow calls in most other
                    // branches.
                    m_db.insertWithOnConflict("partners", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    values.clear();
                }
                return true;

            case TABLE_STOCKDOCUMENTS:

                for (int i = 0; i<jsonArray.length(); i++){
                    values = new ContentValues();
                    json = StockDocumentModel.fromJson(jsonArray.get(i).toString());
                    values.put("_id",((StockDocumentModel)json).getID());
                    values.put("number", ((StockDocumentModel) json).getNumber());
                    values.put("date", ValueFormatter.ISO_DATE_TIME.format(((StockDocumentModel) json).getDate()));
                    values.put("output", ((StockDocumentModel) json).isOutput());
                    values.put("cancels", ((StockDocumentModel) json).getCancels());
                    values.put("uploaded", 1);

                    m_db.insertOrThrow("stockdocuments", null, values);
                }
                return true;

            case TABLE_TAXES:

                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = TaxModel.fromJson(jsonArray.get(i).toString());

                    values.put("_id",((TaxModel)json).getId());
                    values.put("name", ((TaxModel) json).getName());
                    values.put("printname", ((TaxModel) json).getPrintName());
                    values.put("rate", ((TaxModel) json).getRate());

                    values.put("uploaded", 1);

                    m_db.insertOrThrow("taxes", null, values);
                    values.clear();
                }
                return true;

            case TABLE_TAXCATEGORIES:

                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = TaxCategoryModel.fromJson(jsonArray.get(i).toString());

                    values.put("_id",((TaxCategoryModel)json).getId());
                    values.put("name", ((TaxCategoryModel) json).getName());
                    values.put("rate", ((TaxCategoryModel) json).getRate());
                    values.put("uploaded", 1);

                    m_db.insertOrThrow("taxcategories", null, values);
                    values.clear();
                }
                return true;

            case TABLE_TIPS:
                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++) {
                    json = TipModel.fromJson(jsonArray.get(i).toString());
                    values.put("_id", (((TipModel) json).getId()));
                    values.put("date", ValueFormatter.ISO_DATE_TIME.format(((TipModel) json).getDate()));
                    values.put("receipt", (((TipModel) json).getReceipt()));
                    values.put("person", ((TipModel) json).getPerson());
                    values.put("request", ((TipModel) json).getRequest());
                    values.put("response", ((TipModel) json).getResponse());
                    values.put("valid", ((TipModel) json).isValid()?1:0);
                    values.put("uploaded", 1);

                    try {
                        m_db.insertOrThrow("tips", null, values);
                    } catch (SQLiteException ex) {
                        Log.e("TIP INSERT", "Error inserting tip record: " + ((TipModel)json).getId(), ex);
                    }
                    values.clear();
                }
                return true;

            // TABLE_TAXLIST, and every type without its own case (tickets and ticket lines
            // included), loads taxlist rows.
            default:

                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = TaxListModel.fromJson(jsonArray.get(i).toString());

                    values.put("_id",((TaxListModel)json).getId());
                    values.put("category", ((TaxListModel) json).getCategory());
                    values.put("tax", ((TaxListModel) json).getTax());
                    values.put("uploaded", 1);

                    m_db.insertOrThrow("taxlist", null, values);
                    values.clear();
                }
                return true;

         }
    }

    /**
     * Inserts tax lines, ticket lines or tickets from the JSONArray, depending on the table type
     * @param jsonArray
     * @throws JSONException
     */
    public void insertAllRows(JSONArray jsonArray) throws JSONException, PersistenceException {
        // Loads tax lines, ticket lines or tickets. TABLE_TAXLINES and TABLE_TICKETLINES have
        // their own branch, and every other type inserts tickets. Nothing sets uploaded here.
        ContentValues values;
        Object json;

        switch (tableType) {
            case TABLE_TAXLINES:
                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = TaxLineModel.fromJson(jsonArray.get(i).toString());

                    values.put("_id", ((TaxLineModel)json).getId());
                    values.put("receipt", ((TaxLineModel)json).getReceipt());
                    values.put("tax", ((TaxLineModel)json).getTaxId());
                    values.put("base", ((TaxLineModel)json).getBase());
                    values.put("amount", ((TaxLineModel)json).getAmount());

                    m_db.insertOrThrow("taxlines", null, values);
                    values.clear();
                }
                return;

            case TABLE_TICKETLINES:
                values = new ContentValues();
                for (int i = 0; i<jsonArray.length(); i++){
                    json = jsonArray.get(i);

                    // Ticket lines are read from the raw JSONObject rather than a model.
                    // getString, getInt and getDouble throw JSONException when _id, line, product,
                    // ticket, count, tax or price is missing.
                    values.put("_id", ((JSONObject) json).getString("_id"));
                    values.put("line", ((JSONObject) json).getInt("line"));
                    values.put("product", ((JSONObject) json).getString("product"));
                    values.put("ticket", ((JSONObject) json).getString("ticket"));
                    values.put("count", ((JSONObject) json).getDouble("count"));
                    values.put("tax", ((JSONObject) json).getString("tax"));
                    values.put("price", ((JSONObject) json).getDouble("price"));
                    // attributes is optional. Without the key, the column gets no explicit value.
                    if (((JSONObject) json).has("attributes")) {
                        values.put("attributes", ((JSONObject) json).getString("attributes"));
                    }
                    m_db.insertOrThrow("ticketlines", null, values);
                    values.clear();
                }
                return;

            default:
                try{
                    values = new ContentValues();
                    for (int i = 0; i<jsonArray.length(); i++){
                        json = TicketModel.fromJson(jsonArray.get(i).toString());

                        values.put("_id", ((TicketModel)json).getId());
                        values.put("number", ((TicketModel)json).getNumber());
                        values.put("type", ((TicketModel)json).getType());
                        values.put("operater", ((TicketModel)json).getOperater());

                        m_db.insertOrThrow("tickets", null, values);
                        values.clear();
                    }
                    return;
                } catch (Exception e) {
                    // Only the tickets branch wraps failures, JSONException and a non-object
                    // element included, in PersistenceException. The other branches throw
                    // JSONException or SQLException unchanged.
                    throw new PersistenceException("Error in TicketSqlite.insertAll: ", e);
                }
        }
    }

    /**
     * TABLE_DEPOSITS clears deposit_seq. Any other type clears ticket_seq.
     */
    public void deleteDepositSequence() {
        switch (tableType) {
            case TABLE_DEPOSITS:
                m_db.delete("deposit_seq", "1", null);
                return;
            default:
                m_db.delete("ticket_seq", "1", null);
                return;
        }
    }

    /** Postavlja deposit_seq na najveći postojeći broj pologa. */
    public void resetDepositSequence() {
        // Reads the highest deposit number, with COALESCE giving 0 for an empty table. Example:
        // deposits numbered 1, 2 and 7 leave deposit_seq holding one row with sequence 7.
        Cursor cursor = m_db.rawQuery("SELECT COALESCE(MAX(number), 0) FROM deposits", null);
        int maxNumber;
        try {
            maxNumber = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
        // deleteDepositSequence clears deposit_seq only when this instance has type
        // TABLE_DEPOSITS, and clears ticket_seq otherwise. This method therefore expects to be
        // called on a deposits instance.
        deleteDepositSequence();
        ContentValues values = new ContentValues();
        values.put("sequence", maxNumber);
        m_db.insert("deposit_seq", null, values);
    }

    /**
     * TABLE_STOCKDOCUMENTS inserts one stock_document_seq row per element, read as a String
     * through Gson. Every other type inserts one ticket_seq row per element, taking the integer
     * _id of each JSON object as sequence.
     */
    public void insertSequenceNumbers(JSONArray jsonArray) throws JSONException, PersistenceException {
        switch (tableType) {
            case TABLE_STOCKDOCUMENTS: {
                com.google.gson.Gson jsonConverter = UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("_id", (String) jsonConverter.fromJson(jsonArray.get(i).toString(), String.class));
                    m_db.insertOrThrow("stock_document_seq", null, values);
                }
                return;
            }
            default: {
                ContentValues values = new ContentValues();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element or a missing _id raises an exception that, like an
                        // insert failure, is wrapped in PersistenceException. Rows inserted before
                        // it remain.
                        values.put("sequence", ((JSONObject) jsonArray.get(i)).getInt("_id"));
                        m_db.insertOrThrow("ticket_seq", null, values);
                        values.clear();
                    }
                    return;
                } catch (Exception e) {
                    throw new PersistenceException("Error in TicketSqlite.insertSequenceNr: ", e);
                }
            }
        }
    }

    public void deleteStockDocumentSequence() {
        // A null where clause deletes every row of stock_document_seq.
        m_db.delete("stock_document_seq", null, null);
    }

    /**
     * Upisuje storno zadane skladišne isprave i obrnute stavke dnevnika skladišta u jednoj transakciji.
     */
    public void insertCancellation(StockDocumentModel document, Timestamp date) throws PersistenceException {
        // A failure to open the transaction is reported as PersistenceException before anything is
        // written.
        try {
            m_db.beginTransaction();
        } catch (SQLiteException e) {
            throw new PersistenceException("Error starting storno transaction: ", e);
        }
        // Everything from here to setTransactionSuccessful belongs to one transaction. Any
        // exception skips that call, and endTransaction in the finally block then rolls back the
        // storno document and all of its reversed diary rows together.
        try {
            ContentValues values = new ContentValues();
            String cancelId = UUID.randomUUID().toString();
            values.put("_id", cancelId);
            // The storno keeps the original's number and has output false. cancels holds the
            // original id, which is how getCanceledStockDocumentIds, getCancelingDocumentIds and
            // findStockDocument recognise both sides.
            values.put("number", document.getNumber());
            values.put("date", Logger4.formatDate(date));
            values.put("output", Boolean.FALSE);
            values.put("cancels", document.getID());
            try {
                m_db.insertOrThrow("stockdocuments", null, values);
            } catch (SQLiteException e) {
                throw new PersistenceException("Error inserting storno document: ", e);
            }
            StockDiarySqlite diary = new StockDiarySqlite(m_db);
            for (StockDiaryModel entry : (ArrayList<StockDiaryModel>) diary.findByDocument(document.getID())) {
                // Each diary entry of the original is repeated under the storno with its amount
                // negated and the same product, price and reason. Example: +3.0 becomes -3.0,
                // while a null amount is treated as 0 and gives a negated zero.
                double amount = entry.getAmount() == null ? 0.0 : entry.getAmount().doubleValue();
                Double reversed = -amount;
                diary.insertRecord(date, entry.getProduct(), reversed, entry.getPrice(), entry.getReason(), cancelId);
            }
            new StockDocumentModel(cancelId, document.getNumber(), date, false).setCancels(document.getID());
            m_db.setTransactionSuccessful();
        } finally {
            m_db.endTransaction();
        }
    }

    /**
     * Najstarija nestornirana ulazna isprava zadanog broja u razdoblju koja ima stavke zadanog razloga.
     */
    public StockDocumentModel findStockDocument(java.util.Date startDate, java.util.Date endDate, String number, int reason) {
        // A null number returns null without a query. startDate and endDate must not be null.
        if (number == null) {
            return null;
        }
        String[] selectionArgs = new String[4];
        ValueFormatter formatter = ValueFormatter.ISO_DATE_TIME;
        selectionArgs[0] = formatter.format(new Timestamp(startDate.getTime()));
        selectionArgs[1] = formatter.format(new Timestamp(endDate.getTime()));
        selectionArgs[2] = number;
        selectionArgs[3] = String.valueOf(reason);
        // Conditions in order: the date lies in [startDate, endDate), the document is not an
        // output, the number matches, it is not itself a storno, no storno reverses it, and at
        // least one stockdiary row has the given reason. Ordering by date and then _id makes the
        // choice stable when two documents share a date.
        Cursor cursor = m_db.query("stockdocuments", stockDocumentColumns,
                "date >= ? AND date < ? AND (output IS NULL OR output = 0) AND number = ? AND cancels IS NULL AND _id NOT IN (SELECT cancels FROM stockdocuments WHERE cancels IS NOT NULL) AND EXISTS (SELECT 1 FROM stockdiary l WHERE l.stockdocument = stockdocuments._id AND l.reason = ?)",
                selectionArgs, null, null, "date ASC, _id ASC", null);
        try {
            if (cursor.moveToFirst()) {
                return readStockDocument(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A null receiptId gives false without a query. Otherwise the result is true when at least one
     * tip names the receipt.
     */
    public boolean hasTipForReceipt(String receiptId) {
        if (receiptId == null) {
            return false;
        }
        Cursor cursor = m_db.query("tips", tipColumns, "receipt = ?", new String[]{receiptId}, null, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the deposit with this id, or null when none matches.
     */
    public DepositModel getDeposit(String depositId) {
        Cursor cursor = m_db.query("deposits", depositColumns, "_id = ?", new String[]{depositId}, null, null, null, null);
        try {
            return cursor.moveToFirst() ? readDeposit(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Mjesto partnera: iz tablice mjesta ako je postavljeno, inače iz podataka o stranoj adresi.
     */
    public CityModel readCity(Cursor cursor) {
        // The cursor must be in partnerColumns order: index 5 is the mjesto city id, and indexes 8
        // to 10 are country, city_name and postcode.
        String cityId = cursor.getString(5);
        if (cityId != null) {
            // The city row is read by position from CityColumns.PROJECTION, and its second and
            // third columns fill the CityModel's remaining fields.
            Cursor cityCursor = m_db.query("mjesta", CityColumns.PROJECTION, "_id = ?", new String[]{cityId}, null, null, null, null);
            try {
                if (cityCursor.moveToFirst()) {
                    return new CityModel(cityId, cityCursor.getString(1), cityCursor.getString(2));
                }
                // A city id with no row in mjesta gives null, even when the foreign address fields
                // are filled. Those fields are read only when mjesto is NULL.
                return null;
            } finally {
                cityCursor.close();
            }
        }
        String country = cursor.getString(8);
        String cityName = cursor.getString(9);
        // A foreign address needs a country other than HR, in any letter case, and a city name;
        // postcode may be null. A partner with country "hr" and no city id therefore gets no city.
        if (country != null && !"HR".equalsIgnoreCase(country) && cityName != null) {
            return new CityModel(null, cityName, cursor.getString(10), country);
        }
        return null;
    }

    /**
     * A null id gives null. Any exception, including one from readCity, is logged and also gives
     * null, so a null result does not tell a missing partner from a failed read.
     */
    public PartnerModel getPartner(String partnerId) {
        if (partnerId == null) {
            return null;
        }
        String[] selectionArgs = new String[] {partnerId};
        try {
            Cursor cursor = m_db.query("partners", partnerColumns, "_id = ?", selectionArgs, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    PartnerModel partnerModel = new PartnerModel(partnerId, cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), readCity(cursor),
                            cursor.getInt(6) == 1, cursor.getInt(7) == 1);
                    partnerModel.setCountry(cursor.getString(8));
                    partnerModel.setCityName(cursor.getString(9));
                    partnerModel.setPostcode(cursor.getString(10));
                    return partnerModel;
                }
                return null;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("PartnerModel", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Saves a partner with a foreign address. A null or HR country, or a null city name, is
     * refused through Exceptions.throwIllegalArgument before anything is written. An id that is
     * non-null and non-empty updates that row; otherwise a new UUID row is inserted. Either way
     * the row is flagged uploaded = 0.
     */
    public PartnerModel savePartnerEu(String partnerTaxId, String taxpayerId, String fullName, String line1,
                                      String line2, boolean isCustomer, boolean isSupplier,
                                      String country, String cityName, String postcode) {
        if (country == null || "HR".equalsIgnoreCase(country) || cityName == null) {
            Exceptions.throwIllegalArgument(
                "insertOrUpdateEu requires a non-Croatian country and a non-null cityName");
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("name", fullName);
        values.put("taxid", taxpayerId);
        values.put("address", line1);
        values.put("address2", line2);
        // mjesto is written as NULL. If a partner moves abroad while its old city id is still set,
        // readCity would return that city and ignore the foreign fields, so the id must be
        // cleared.
        values.putNull("mjesto");
        values.put("customer", isCustomer);
        values.put("supplier", isSupplier);
        values.put("country", country);
        values.put("city_name", cityName);
        values.put("postcode", postcode);
        values.put("uploaded", 0);

        String id;
        if (partnerTaxId != null && !partnerTaxId.isEmpty()) {
            m_db.update("partners", values, "_id = ?", new String[] {partnerTaxId});
            id = partnerTaxId;
        } else {
            id = UUID.randomUUID().toString();
            values.put("_id", id);
            m_db.insert("partners", null, values);
        }

        PartnerModel partnerModel = new PartnerModel(
            id, taxpayerId, fullName, line1, line2,
            new CityModel(null, cityName, postcode, country),
            isCustomer, isSupplier);
        partnerModel.setCountry(country);
        partnerModel.setCityName(cityName);
        partnerModel.setPostcode(postcode);
        return partnerModel;
    }

    /**
     * Upisuje tiket, njegovu izlaznu skladišnu ispravu, stavke s kretanjima skladišta i porezne stavke.
     * @param returnsStock true ako se količine vraćaju na skladište (razlog 2), inače se skidaju (razlog 4)
     */
    public void insertTicket(TicketModel ticket, Timestamp date, boolean returnsStock) throws PersistenceException {
        // Writes the ticket row, then an output stock document with the ticket's own id, then each
        // line with its stock movement, and finally the tax lines. No transaction is opened here,
        // so an exception part way leaves the rows already written unless a transaction of the
        // caller's rolls them back. A null ticket id is refused before any write.
        ContentValues values = new ContentValues();
        if (ticket.getId() == null) {
            throw new PersistenceException("GUID cannot be empty.");
        }
        values.put("_id", ticket.getId());
        values.put("number", ticket.getNumber());
        values.put("operater", ticket.getOperater());
        values.put("type", ticket.getType());
        // insert returns -1 instead of throwing, and that is turned into PersistenceException
        // here.
        if (m_db.insert("tickets", null, values) < 0) {
            throw new PersistenceException("Error inserting TicketModel");
        }
        // The stock document reuses the ticket id, and the diary rows written below take the
        // ticket id as their last argument. It carries a fixed number text and output true, which
        // keeps it out of the non-output queries such as getStockDocumentsBetween.
        TableSqlite stockDocuments = new TableSqlite(m_db, TableSqlite.TABLE_STOCKDOCUMENTS);
        String id = ticket.getId();
        ContentValues documentValues = new ContentValues();
        documentValues.put("_id", id);
        documentValues.put("number", "Ra\u010dun");
        documentValues.put("date", ValueFormatter.ISO_DATE_TIME.format(date));
        documentValues.put("output", Boolean.TRUE);
        // Line numbers start at 1 and follow the order of getTicketLines, so three lines get 1, 2
        // and 3 whatever line values they carried before.
        int lineNumber;
        try {
            long inserted = stockDocuments.m_db.insertOrThrow("stockdocuments", null, documentValues);
            lineNumber = 1;
            if (inserted > 0) {
                new StockDocumentModel(id, "Ra\u010dun", date, true);
            }
        } catch (SQLiteException e) {
            throw new PersistenceException("Error inserting StockDocumentModel: ", e);
        }
        TableSqlite ticketLines = new TableSqlite(m_db, TableSqlite.TABLE_TICKETLINES);
        for (TicketLineModel ticketLine : ticket.getTicketLines()) {
            ticketLine.setTicket(ticket.getId());
            int nextLine = lineNumber + 1;
            ticketLine.setLine(lineNumber);
            try {
                ContentValues lineValues = new ContentValues();
                Properties properties = new Properties();
                // Properties.setProperty throws NullPointerException for a null value, so every
                // line needs a product name, a product model with an id, and a tax category with
                // an id. createTicketLine later reads product.name and product.id back from this
                // XML.
                properties.setProperty("product.name", ticketLine.getProductName());
                properties.setProperty("product.id", ticketLine.getProductModel().getId());
                properties.setProperty("product.taxCategoryId", ticketLine.getProductModel().getTaxCategoryModel().getId());
                // Each line gets a fresh UUID, replacing any id it carried, and the caller's
                // TicketLineModel is updated with it.
                ticketLine.setId(UUID.randomUUID().toString());
                lineValues.put("_id", ticketLine.getId());
                lineValues.put("line", ticketLine.getLine());
                lineValues.put("product", ticketLine.getProduct());
                lineValues.put("ticket", ticketLine.getTicket());
                lineValues.put("count", ticketLine.getCount());
                lineValues.put("tax", ticketLine.getTaxId());
                // The price is rounded to cents before it is stored and passed to the diary: 4.996
                // gives Math.round(499.6) = 500, which becomes 5.0.
                double price = Math.round(ticketLine.getPrice() * 100.0) / 100.0;
                lineValues.put("price", price);
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    properties.storeToXML(stream, "Sample POS", "UTF-8");
                    lineValues.put("attributes", stream.toString("UTF-8"));
                } catch (IOException e) {
                    // the line is stored without attributes
                }
                ticketLines.m_db.insertOrThrow("ticketlines", null, lineValues);
                StockDiarySqlite diary = new StockDiarySqlite(ticketLines.m_db);
                // Only a line whose product is neither produced nor a service moves its own stock.
                // The ticketlines row has already been written with the original count before any
                // negation below.
                if (ticketLine.getProduct() != null && !ticketLine.getProductModel().isProduced()
                        && !ticketLine.getProductModel().isService()) {
                    if (!returnsStock) {
                        // For a sale, the count in the model itself is negated before it goes to
                        // the diary with reason 4. After this call, a caller's TicketLineModel
                        // that held 3 holds -3, while the stored line keeps 3.
                        ticketLine.setCount(ticketLine.getCount() * -1.0);
                        diary.insertRecord(date, ticketLine.getProduct(), ticketLine.getCount(), price, 4, ticketLine.getTicket());
                    } else {
                        // A cancelled line holds a negative count, so the negated count returns
                        // the units to the stock.
                        diary.insertRecord(date, ticketLine.getProduct(), ticketLine.getCount() * -1.0, price, 2, ticketLine.getTicket());
                    }
                } else if (ticketLine.getProductModel().isProduced() && !ticketLine.getProductModel().isService()) {
                    // produced products move the stock of their components
                    ArrayList productLines = new IngredientSqlite(ticketLines.m_db).getProductIngredients(ticketLine.getProduct());
                    for (int k = 0; k < productLines.size(); k++) {
                        ProductLine productLine = (ProductLine) productLines.get(k);
                        // A produced product moves its components. An ingredient line holds its
                        // amount in price; the quantity moved becomes count × amount × -1; for
                        // example, selling 2 of a product that uses 0.5 of a component gives -1.0.
                        // The ProductLine objects are changed in place.
                        productLine.quantity = ticketLine.getCount() * productLine.price * -1.0;
                    }
                    // The ingredient lines go to the diary with reason 4 for a sale and reason 2
                    // for a return, filed under the ticket id like plain lines.
                    if (!returnsStock) {
                        diary.insertLines(date, productLines, 4, ticketLine.getTicket());
                    } else {
                        diary.insertLines(date, productLines, 2, ticketLine.getTicket());
                    }
                }
            } catch (SQLiteException e) {
                throw new PersistenceException("Error inserting TicketLineModel", e);
            }
            lineNumber = nextLine;
        }
        // Tax lines are optional. When present, each gets a new UUID, has its base and amount
        // rounded to cents, and is stored.
        if (ticket.getTaxLines() != null) {
            TableSqlite taxLines = new TableSqlite(m_db, TableSqlite.TABLE_TAXLINES);
            for (TaxLineModel taxLine : ticket.getTaxLines()) {
                ContentValues taxValues = new ContentValues();
                taxLine.setId(UUID.randomUUID().toString());
                // A tax line linked to a ticket with an id takes that id as its receipt. Otherwise
                // it must already carry a receipt, or PersistenceException stops the remaining tax
                // lines.
                if (taxLine.getTicket() != null && taxLine.getTicket().getId() != null) {
                    taxLine.setReceipt(taxLine.getTicket().getId());
                }
                if (taxLine.getReceipt() == null) {
                    throw new PersistenceException("TaxLineModel without receipt not allowed!");
                }
                taxValues.put("_id", taxLine.getId());
                taxValues.put("receipt", taxLine.getReceipt());
                taxValues.put("tax", taxLine.getTax().getId());
                taxValues.put("base", Math.round(taxLine.getBase().doubleValue() * 100.0) / 100.0);
                taxValues.put("amount", Math.round(taxLine.getAmount().doubleValue() * 100.0) / 100.0);
                try {
                    // CONFLICT_REPLACE replaces a clashing row instead of failing.
                    // android.database.SQLException, the parent of SQLiteException, covers any
                    // other failure.
                    taxLines.m_db.insertWithOnConflict("taxlines", null, taxValues, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (SQLException e) {
                    throw new PersistenceException("Error inserting TaxLineModel: ", e);
                }
            }
        }
    }

    /**
     * Deletes all records from the taxlist table
     */

    public void deleteTaxList() {
        // Empties taxlist and turns SQLiteException into DatabaseException, as the tax category
        // branch of deleteAll does.
        try{
            m_db.delete("taxlist","1", null);
        }catch (SQLiteException e) {
            throw new DatabaseException(e.getMessage());
        }

    }

    /**
     * TABLE_PARTNERS empties partners with plain SQL, and every other type empties stockdocuments.
     * Either way true is returned, and a failure surfaces as an exception instead.
     */
    public boolean clearAll() {
        switch (tableType) {
        case TABLE_PARTNERS:
            m_db.execSQL("DELETE FROM partners;");
            return true;
        default:
            m_db.delete("stockdocuments", "1", null);
            return true;
        }

    }

    /**
     * Deletes taxlist records of the given category
     * @param category
     * @return false if category is null, true otherwise
     */

    public boolean deleteTaxListByCategory(String category) {

        // Only a null category gives false. True does not mean any rows existed, because delete's
        // count is not used.
        if(category == null){
            return false;
        }
        m_db.delete("taxlist", "category= ?", new String[]{category});
        return true;

    }
    /**
     * Inserts a new partner or updates the existing one with the given id
     * @param PeopleTaxId
     * @param Nif
     * @param fullLegalName
     * @param addressLine1
     * @param addressLine2
     * @param cityModel
     * @param customer
     * @param vendor
     * @return PartnerModel
    */

    public PartnerModel savePartner(String PeopleTaxId, String Nif, String fullLegalName,
                                    String addressLine1, String addressLine2,
                                    CityModel cityModel, boolean customer, boolean vendor) {

        // Saves a partner whose city is a mjesta row. cityModel must be non-null because its id
        // goes into mjesto. country, city_name and postcode are not written, so an update leaves
        // them as they were and a new row gets no explicit value for them. A non-empty PeopleTaxId
        // updates that row; otherwise a new UUID row is inserted. Either way the row is flagged
        // uploaded = 0.
        ContentValues values = new ContentValues();

        values.put("name", fullLegalName);
        values.put("taxid", Nif);
        values.put("address", addressLine1);
        values.put("address2", addressLine2);
        values.put("mjesto", cityModel.getId());
        values.put("customer", customer);
        values.put("supplier", vendor);

        values.put("uploaded", 0);

        if (PeopleTaxId !=  null && !PeopleTaxId.isEmpty())
        {
            m_db.update("partners", values, "_id = ?", new String[] {PeopleTaxId});
        }else{
                PeopleTaxId = UUID.randomUUID().toString();
                values.put("_id", PeopleTaxId);
                m_db.insert("partners", null, values);
        }

        return new PartnerModel(PeopleTaxId, Nif, fullLegalName, addressLine1, addressLine2,
                                new CityModel(cityModel.getId(), cityModel.getName(), cityModel.getPost()), customer, vendor);
    }

    /**
     * Writes a unit with a random UUID, returning null when insert reports -1. uploaded is not set
     * here.
     */
    public UnitModel insertUnit(String name) {
        ContentValues values = new ContentValues();
        String unitTaxId = UUID.randomUUID().toString();

        values.put("_id", unitTaxId);
        values.put("name", name);

        if (m_db.insert("units", null, values) >= 0) {
            return new UnitModel(unitTaxId, name);
        } else {
            return null;
        }
    }

    /**
     * Is used to check if the "name" already exists in the table under another id
     * @param name
     * @return
     */

    public boolean hasDuplicateName(String name, String PeopleTaxId) {


        // Delegates to UiUtils2.hasDuplicateName with the table this type selects. TABLE_UNITS,
        // and any type without its own case, checks units.
        switch (tableType) {
        case TABLE_CATEGORIES:
            return UiUtils2.hasDuplicateName(m_db, "categories", name, PeopleTaxId);
        case TABLE_TAXES:
            return UiUtils2.hasDuplicateName(m_db, "taxes", name, PeopleTaxId);
        case TABLE_TAXCATEGORIES:
            return UiUtils2.hasDuplicateName(m_db, "taxcategories", name, PeopleTaxId);
        default:
            return UiUtils2.hasDuplicateName(m_db, "units", name, PeopleTaxId);
        }

    }

    public boolean hasName(String name) {

          // Delegates to UiUtils2.hasName with the same table choice as hasDuplicateName, with
          // units as the default.
          switch (tableType) {
            case TABLE_CATEGORIES:
                return UiUtils2.hasName(m_db, "categories", name);
            case TABLE_TAXES:
                return UiUtils2.hasName(m_db, "taxes", name);
            case TABLE_TAXCATEGORIES:
                return UiUtils2.hasName(m_db, "taxcategories", name);
            default:
                return UiUtils2.hasName(m_db, "units", name);
        }

    }

    /**
     * This method inserts records on taxlist table(tax x taxCategories unions)
     * @param id
     * @param taxes
     */

    public void insertTaxListEntries(String id, ArrayList taxes) {

        // One ContentValues serves every row. category is put once and stays, while _id and tax
        // are replaced on each pass. An empty list writes nothing, and a failing insert throws
        // while keeping the links already written.
        ContentValues values = new ContentValues();
        String taxList_id;

        values.put("category", id);
        for (TaxModel tax : (ArrayList<TaxModel>)taxes){
            taxList_id = UUID.randomUUID().toString();
            values.put("_id", taxList_id);
            values.put("tax", tax.getId());

            m_db.insertOrThrow("taxlist", null, values);
            values.remove("tax");
        }

    }

    /**
     * A null id gives null without a query. The returned model takes its id from the argument.
     */
    public ProductCategoryModel getCategory(String categoryTaxId) {
        if (categoryTaxId == null) return null;
        String[] selectionArgs;
        selectionArgs = new String[] {categoryTaxId};
        Cursor cursor = m_db.query("categories", categoryColumns, "_id = ?", selectionArgs, null, null, null, null);
        try{
            if (cursor.moveToFirst()) {
                return new ProductCategoryModel(categoryTaxId, cursor.getString(1), cursor.getString(2), cursor.getInt(3) != 0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Zatvara otvoreni polog s vraćenim i zadržanim iznosom ({@code state=1}). */
    public int refundDeposit(String depositId, double refunded, double retained,
                             String damageReceipt, String settledBy) {
        // Both amounts are rounded to cents: a retained 0.004 gives Math.round(0.4) = 0 and is
        // stored as 0.0. damage_receipt is written only when given, so a null keeps whatever the
        // row held.
        ContentValues values = new ContentValues();
        values.put("state", 1);
        values.put("refunded", Math.round(refunded * 100d) / 100d);
        values.put("retained", Math.round(retained * 100d) / 100d);
        if (damageReceipt != null) values.put("damage_receipt", damageReceipt);
        values.put("settled_by", settledBy);
        values.put("settled_date", Logger4.formatDate(new Date(System.currentTimeMillis())));
        values.put("uploaded", 0);

        // As in settleDeposit, only an open deposit (state 0) is changed. 0 is returned when the
        // deposit was already closed or the id is unknown.
        return m_db.update("deposits", values, "_id = ? AND state = ?",
                new String[]{depositId, String.valueOf(0)});
    }

    /**
     * A null zk gives null. Otherwise the first log row with that zk is read. Any failure while
     * building the model, such as a date not in Timestamp.valueOf form, is logged and gives null.
     */
    public ReceiptLogModel getReceiptLog(String zk) {

        if (zk == null) return null;
        ReceiptLogModel receiptLog = null;
        String[] selectionArgs;
        selectionArgs = new String[] {zk};
        Cursor cursor = m_db.query("receipts_log", receiptLogColumns, "zk = ?", selectionArgs, null, null,null,null);
        try{
            if(cursor.moveToFirst()){
                try{
                    String date = cursor.getString(3);
                    receiptLog = new  ReceiptLogModel(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                                                        Timestamp.valueOf(date), cursor.getString(4), cursor.getString(5), cursor.getInt(6));
                }catch (Exception e) {
                    Log.e("RECEIPTS_LOG GET", e.getMessage(), e);
                }
            }
        }finally{
            cursor.close();
        }
        return receiptLog;
    }

    /**
     * Reads one receipt by id, passing person (index 3) and session (index 2) in the order
     * ReceiptModel expects. A failure while building it, such as an unparsable date, is logged and
     * gives null, the same result as no matching row.
     */
    public ReceiptModel getReceipt(String receiptTaxId) {

        ReceiptModel receipt = null;
        String[] selectionArgs;
        selectionArgs = new String[] {receiptTaxId};

        Cursor cursor = m_db.query("receipts", receiptColumns, "_id = ?", selectionArgs, null, null,null,null);
        try{

            if(cursor.moveToFirst()){
                try{
                    receipt = new ReceiptModel(receiptTaxId, Timestamp.valueOf(cursor.getString(1)), cursor.getString(3), cursor.getString(2),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7));
                    receipt.setBuyerName(ReceiptAttributes.readBuyerName(cursor.getString(8)));
                }catch (Exception e) {
                    Log.e("RECEIPT GET", "get", e);
                    receipt = null;
                }
            }
        }finally{

            cursor.close();
        }
        return receipt;
    }

    public TaxCategoryModel getTaxCategory(String taxCategoryTaxId) {

        if (taxCategoryTaxId == null) return null;
        String[] selectionArgs = new String[] {taxCategoryTaxId};
        Cursor cursor = m_db.query("taxcategories", taxCategoryColumns, "_id = ?", selectionArgs, null, null, null, null);
        try{
            if (cursor.moveToFirst()) {
                // The tax list is loaded through getChildLines of a TABLE_TAXES instance, which
                // joins taxlist to taxes by category.
                TableSqlite sqlite = new TableSqlite(m_db, TableSqlite.TABLE_TAXES);
                return new TaxCategoryModel(taxCategoryTaxId, cursor.getString(1), cursor.getDouble(2),
                        sqlite.getChildLines(cursor.getString(0)));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Applies rows from a JSON array by updating the row with the same _id and inserting it only
     * when the update changed nothing. Every branch writes uploaded = 0, so these rows are queued
     * for upload, unlike insertAll. TABLE_TAXLIST, and any type without its own case (receipts and
     * deposits included), goes to taxlist.
     */
    public boolean updateOrInsert(JSONArray jsonArray) throws JSONException {
        ContentValues values;
        String[] selectionArgs;
        Object json;

    switch (tableType) {

     case TABLE_UNITS:
         for(int i = 0; i<jsonArray.length(); i++) {
             values = new ContentValues();
             selectionArgs = new String[1];
             json = UnitModel.fromJson(jsonArray.get(i).toString());
             values.put("name", ((UnitModel) json).getName());
             values.put("uploaded", 0);

             selectionArgs[0] = ((UnitModel) json).getId();
             // _id is added only for the insert, because the update matches on it.
             if(m_db.update("units", values, "_id = ?", selectionArgs) == 0){
                values.put("_id", ((UnitModel) json).getId());
                m_db.insert("units", null, values);
             }
         }

         return true;
     case TABLE_PARTNERS:

         // Partners, taxes, tax categories and taxlist reuse one ContentValues and clear it after
         // each row, so no value from one row carries into the next.
         values = new ContentValues();

         for(int i = 0; i<jsonArray.length(); i++) {
             selectionArgs = new String[1];
             json = PartnerModel.fromJson(jsonArray.get(i).toString());
             values.put("name", ((PartnerModel) json).getName());
             values.put("taxid", ((PartnerModel) json).getTaxId());
             values.put("address", ((PartnerModel) json).getAddress());
             values.put("address2", ((PartnerModel) json).getAddress2());
             values.put("mjesto", ((PartnerModel) json).getMjesto());
             values.put("customer", ((PartnerModel) json).isCustomer());
             values.put("supplier", ((PartnerModel) json).isSupplier());
             values.put("country", ((PartnerModel) json).getCountry());
             values.put("city_name", ((PartnerModel) json).getCityName());
             values.put("postcode", ((PartnerModel) json).getPostcode());
             values.put("uploaded", 0);
             selectionArgs[0] = ((PartnerModel)json).getId();

             if (m_db.update("partners", values, "_id = ?", selectionArgs) == 0){
                 values.put("_id", ((PartnerModel) json).getId());
                 m_db.insert("partners", null, values);
             }
             values.clear();
         }
         return true;
     case TABLE_CATEGORIES:
         for(int i = 0; i<jsonArray.length(); i++) {
             values = new ContentValues();
             json = ProductCategoryModel.fromJson(jsonArray.get(i).toString());
             values.put("name", ((ProductCategoryModel)json).getName());
             values.put("uploaded", 0);

             // An empty parent string becomes NULL, as in insertAll.
             if(((ProductCategoryModel)json).getParent() != null && ((ProductCategoryModel)json).getParent().isEmpty()){
                ((ProductCategoryModel)json).setParent(null);
             }

             values.put("in_catalog", ((ProductCategoryModel)json).isInCatalog()?1:0);
             values.put("parent", ((ProductCategoryModel)json).getParent());
             selectionArgs = new String[] {((ProductCategoryModel)json).getId()};

             if(m_db.update("categories", values, "_id = ?", selectionArgs)==0){
                 //if record is not in the database it means we have to insert it
                 values.put("_id", ((ProductCategoryModel)json).getId());
                 // Categories and stock documents use insertOrThrow, so a failed insert there
                 // throws. The other branches use insert, whose -1 result is not checked.
                 m_db.insertOrThrow("categories", null, values);
             }
         }

         return true;
     case TABLE_TAXES:

         values = new ContentValues();
         for(int i = 0; i<jsonArray.length(); i++) {
             selectionArgs = new String[1];
             json = TaxModel.fromJson(jsonArray.get(i).toString());

             values.put("name", ((TaxModel) json).getName());
             values.put("printname", ((TaxModel) json).getPrintName());
             values.put("rate", ((TaxModel) json).getRate());
             values.put("uploaded", 0);


             selectionArgs[0] = ((TaxModel)json).getId();
             if (m_db.update("taxes", values, "_id = ?", selectionArgs) == 0){
                 values.put("_id", ((TaxModel)json).getId());
                 m_db.insert("taxes", null, values);
             }
             values.clear();
         }

         return true;

     case TABLE_TAXCATEGORIES:

         values = new ContentValues();
         for(int i = 0; i<jsonArray.length(); i++) {
             selectionArgs = new String[1];
             json = TaxCategoryModel.fromJson(jsonArray.get(i).toString());

             values.put("name", ((TaxCategoryModel) json).getName());
             values.put("rate", ((TaxCategoryModel) json).getRate());
             values.put("uploaded", 0);

             selectionArgs[0] = ((TaxCategoryModel)json).getId();
             if (m_db.update("taxcategories", values, "_id = ?", selectionArgs) == 0){
                 values.put("_id", ((TaxCategoryModel)json).getId());
                 m_db.insert("taxcategories", null, values);
             }
             values.clear();
         }

         return true;

     case TABLE_STOCKDOCUMENTS:

         for(int i = 0; i<jsonArray.length(); i++) {
             values = new ContentValues();
             json = StockDocumentModel.fromJson(jsonArray.get(i).toString());
             values.put("number", ((StockDocumentModel) json).getNumber());
             values.put("date", ValueFormatter.ISO_DATE_TIME.format(((StockDocumentModel) json).getDate()));
             values.put("output", ((StockDocumentModel) json).isOutput());
             // cancels is written only when present, so updating a storno from JSON without
             // cancels keeps its link to the original.
             if (((StockDocumentModel) json).getCancels() != null) {values.put("cancels", ((StockDocumentModel) json).getCancels());}
             values.put("uploaded", 0);

             selectionArgs = new String[]{ ((StockDocumentModel)json).getID()};
             if (m_db.update("stockdocuments", values, "_id = ?", selectionArgs) == 0){
                 values.put("_id", ((StockDocumentModel)json).getID());
                 m_db.insertOrThrow("stockdocuments", null, values);
             }
         }
         return true;

     default:

         values = new ContentValues();
         for(int i = 0; i<jsonArray.length(); i++) {
             selectionArgs = new String[1];
             json = TaxListModel.fromJson(jsonArray.get(i).toString());

             values.put("category", ((TaxListModel) json).getCategory());
             selectionArgs[0] = ((TaxListModel)json).getId();

             values.put("tax", ((TaxListModel) json).getTax());
             values.put("uploaded", 0);

             if(m_db.update("taxlist", values, "_id = ?", selectionArgs)==0){
                 values.put("_id", ((TaxListModel)json).getId());
                 m_db.insert("taxlist", null, values);
             }
             values.clear();
         }

         return true;
     }

 }

    @SneakyThrows
    public TaxModel getTax(final String taxTaxId) {

    if(taxTaxId == null){
        return null;
    }

    String[] selectionArgs;
    selectionArgs = new String[] {taxTaxId};

    Cursor cursor = m_db.query("taxes", taxColumns, "_id = ?", selectionArgs, null, null, null, null);
    try{
        if(cursor.moveToFirst()){
            return new TaxModel(taxTaxId, cursor.getString(1), cursor.getString(2), cursor.getDouble(3));
        }
        Log.d("TAX", "Ne mogu dohvatiti podatke o porezu za id = "+taxTaxId);
        throw new NotFoundException(taxTaxId);
    }finally{
        cursor.close();
    }

    }

    /**
     * Writes name, parent and in_catalog and flags the row for upload. An unknown id changes
     * nothing, and nothing reports it.
     */
    public void updateCategory(ProductCategoryModel category){
        ContentValues values = new ContentValues();
        String[] selectionArgs;

        values.put("name", category.getName());
        values.put("parent", category.getParent());
        values.put("in_catalog", category.isInCatalog()?1:0);
        values.put("uploaded", 0);

        selectionArgs = new String[] {category.getId()};
        m_db.update("categories", values, "_id = ?", selectionArgs);

    }

    /**
     * A null id gives null, while an unknown id throws NotFoundException. Ticket lines come from a
     * TABLE_TICKETLINES instance ordered by line. A tax line whose tax row is missing makes getTax
     * throw through this method.
     */
    public TicketModel getTicket(String ticketTaxId) throws NotFoundException {
        if(ticketTaxId == null){
            return null;
        }
        String[] selectionArgs;
        selectionArgs = new String[] { ticketTaxId };
        Cursor cursor = m_db.query("tickets", ticketColumns, "_id = ?", selectionArgs, null, null, null, null);
        try {
            if(cursor.moveToFirst()){

                TicketModel ticket = new TicketModel(ticketTaxId, Integer.valueOf(cursor.getInt(1)), cursor.getString(3), cursor.getInt(2),
                        new TableSqlite(m_db, TableSqlite.TABLE_TICKETLINES).
                                getChildLines(ticketTaxId));
                // Tax lines are set only when there is at least one, so a ticket without any keeps
                // whatever tax line value TicketModel starts with.
                ArrayList taxLines = new TableSqlite(m_db, TableSqlite.TABLE_TAXLINES).getChildLines(ticketTaxId);
                if (!taxLines.isEmpty()){
                    ticket.setTaxLines(taxLines);
                }
                return ticket;
            }else{
                throw new NotFoundException(ticketTaxId);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the category, then replaces its tax links. All taxlist rows of the category are
     * deleted, and one new row per tax in category.getTaxes() is inserted with a fresh UUID. No
     * transaction is opened here, so a failure while inserting leaves the category with only some
     * links.
     */
    public void updateTaxCategory(TaxCategoryModel category){
        ContentValues values = new ContentValues();
        String[] selectionArgs;

        values.put("name", category.getName());
        values.put("rate", category.getRate());
        values.put("uploaded", 0);

        selectionArgs = new String[] {category.getId()};
        m_db.update("taxcategories", values, "_id = ?", selectionArgs);

        //Update taxes related to taxcategories
        TableSqlite dt = new TableSqlite(m_db,TableSqlite.TABLE_TAXLIST);
        dt.deleteTaxListByCategory(category.getId());
        dt.insertTaxListEntries(category.getId(), category.getTaxes());

    }

    /**
     * A null id gives null. A row that fails to convert, for example one with a NULL date, is
     * logged and also gives null.
     */
    public TipModel getTip(String id) {

        if (id == null) {
            return null;
        }

        TipModel tip = null;
        String[] selectionArgs = new String[] { id };
        Cursor cursor = m_db.query("tips",
                tipColumns, "_id = ?",
                selectionArgs, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                try {
                 tip = new TipModel(
                         id, Timestamp.valueOf(cursor.getString(1)),
                         cursor.getString(2),
                         cursor.getString(3),
                         cursor.getString(4),
                         cursor.getString(5),
                         cursor.getString(6),
                         cursor.getInt(7)==1
                 );
                } catch (Exception e) {
                    Log.e("RECEIPT GET", "Error fetching tips record: " + id, e);
                }
            }
        } finally {
            cursor.close();
        }
        return tip;
    }

    /**
     * Only SQLiteException is wrapped in PersistenceException. An unknown id updates nothing and
     * raises no error.
     */
    public void updateTax(TaxModel tax) throws PersistenceException{
        ContentValues values = new ContentValues();
        String[] selectionArgs;

    try {
        values.put("name", tax.getName());
        values.put("printname", tax.getPrintName());
        values.put("rate", tax.getRate());
        values.put("uploaded", 0);

        selectionArgs = new String[] {tax.getId()};
        m_db.update("taxes", values, "_id = ?", selectionArgs);
    } catch (SQLiteException ex) {
        throw new PersistenceException("Error updating record: ", ex);
        }
    }

    /**
     * Looks a unit up by _id, whereas getUnitByName and the default branch of
     * getJsonObject(String) match on name.
     */
    public UnitModel getUnit(String unitTaxId) {


        if (unitTaxId == null) {
            return null;
        }

        String[] selectionArgs = new String[] { unitTaxId };
        Cursor cursor = m_db.query("units", unitColumns, "_id = ?", selectionArgs, null, null, null, null);
        try {
           if(cursor.moveToFirst()){
             return new UnitModel(cursor.getString(0),cursor.getString(1));
           }else{
             return null;
           }
        } finally {
            cursor.close();
        }

    }


    /**
     * Rows are matched by oldName rather than by unitTaxId, so every unit with that name is
     * renamed and flagged for upload. A null oldName does nothing, and a SQLiteException is logged
     * instead of thrown.
     */
    public void updateUnit(String unitTaxId, String oldName, String newName){
        ContentValues values = new ContentValues();
        String[] selectionArgs;

    if(oldName != null){
      values.put("name", newName);
      values.put("uploaded", 0);

      selectionArgs = new String[] {oldName};
      try{
      if(m_db.update("units", values, "name = ?", selectionArgs) >= 0){
            new UnitModel(unitTaxId,newName);
      }
    }catch(SQLiteException e){
        Log.e("UnitModel", "update", e);
    }
    }
   }

    /**
     * Loads the children of one parent id, chosen by type. TABLE_TAXLINES gives a receipt's tax
     * lines, and TABLE_TAXES gives the taxes linked to a tax category. Every other type gives a
     * ticket's ticket lines.
     */
    public ArrayList getChildLines(String ticketTaxId) {
        Cursor cursor;
        String[] selectionArgs;
        switch (this.tableType) {

        case TABLE_TAXLINES:
                        if (ticketTaxId == null) {
                            return new ArrayList();
                        }

                        ArrayList taxLinesList = new ArrayList();
                        selectionArgs = new String[] {ticketTaxId};
                        cursor = m_db.query("taxlines", taxLineColumns, "receipt = ?", selectionArgs, null, null, null, null);

                        try {
                            if (cursor.moveToFirst()) {
                                do {
                                    // Each tax line resolves its tax through getTax, which throws
                                    // NotFoundException when the tax row is missing. This branch
                                    // does not catch that exception.
                                    TableSqlite taxes = new TableSqlite(m_db,TableSqlite.TABLE_TAXES);
                                    TaxLineModel taxline = new TaxLineModel(
                                            cursor.getString(0), cursor.getString(1),
                                            taxes.getTax(cursor.getString(2)), Double.valueOf(cursor.getDouble(3)),
                                            Double.valueOf(cursor.getDouble(4))
                                            );
                                    taxLinesList.add(taxline);
                                } while (cursor.moveToNext());
                            }
                        }finally {
                           cursor.close();
                        }

        return taxLinesList;

        case TABLE_TAXES:
            ArrayList childLines = new ArrayList();
            // String.valueOf turns a null id into the text "null", so the bind never receives null
            // and the query runs against that text.
            cursor = m_db.rawQuery(
                    "SELECT tl.tax, t.name, t.printname, t.rate FROM taxlist tl JOIN taxes t ON tl.tax = t._id WHERE category = ?",
                    new String[]{String.valueOf(ticketTaxId)});
            try {
                if (cursor.moveToFirst()) {
                    do {
                        childLines.add(new TaxModel(cursor.getString(0),
                                                  cursor.getString(1),
                                                  cursor.getString(2),
                                                  cursor.getDouble(3)));

                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            return childLines;

            case TABLE_TICKETLINES:
            default:
                if (ticketTaxId == null) return new ArrayList();
                ArrayList lines = new ArrayList();
                selectionArgs = new String[] {ticketTaxId};

                // Any exception in this branch, including a failing product lookup inside
                // createTicketLine, is logged, and the lines read so far are returned. A partial
                // list can therefore come back without an error.
                try{
                cursor = m_db.query("ticketlines", ticketLineColumns, "ticket = ?", selectionArgs, null, null, "line", null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String attributes = cursor.getString(7);
                            // tax (index 5) is passed before count (index 4) to match
                            // createTicketLine's parameter order. A null result, from a line with
                            // neither a product nor attributes, is left out.
                            TicketLineModel ticketLine = createTicketLine(
                                    m_db,
                                    cursor.getString(0),
                                    cursor.getInt(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(5),
                                    cursor.getDouble(4),
                                    cursor.getDouble(6),
                                    attributes
                            );
                            if (ticketLine != null) {
                                lines.add(ticketLine);
                            }
                        } while (cursor.moveToNext());
                    }
                }finally {
                   cursor.close();
                }
                }catch (Exception e) {
                    Log.e("ticketlines", e.getMessage(), e);
                }

                return lines;
        }

    }

    /**
     * Rewrites the log row with this zk and flags it for upload. jir and response keep their
     * stored values when the model holds null, while number, date, content and counter are always
     * overwritten. Returns true only when exactly one row matched.
     */
    public boolean updateReceiptLog(ReceiptLogModel receiptLog) {
        ContentValues values = new ContentValues();

        if (receiptLog.getJir() != null) {
            values.put("jir", receiptLog.getJir());
        }
        values.put("number", receiptLog.getNumber());
        values.put("date",Logger4.formatDate(receiptLog.getDate()));
        values.put("content",receiptLog.getContent());

        String response = receiptLog.getResponse();
        if (response != null) {
            values.put("response", response);
        }
        values.put("counter", receiptLog.getCounter());
        values.put("uploaded", 0);

        return (m_db.update("receipts_log", values, "zk = ?", new String[] {receiptLog.getZk()}) == 1);

    }

    /**
     * Exports the row or rows that match one id, in the table this type selects. A null id gives
     * an empty array for categories, the receipts log and receipts, but null for partners, tax
     * categories, taxes, tickets and the units default, because array stays null in those
     * branches.
     */
    public JsonElement getJsonObject(String id) {
        Cursor cursor;
        JsonArray array = null;
        JsonObject jsonObject;

        switch (tableType) {
            case TABLE_PARTNERS:
                if (id != null) {
                    array = new JsonArray();
                    cursor = m_db.query("partners", partnerColumns, "_id = ?", new String[]{id}, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                jsonObject = new JsonObject();
                                jsonObject.addProperty("_id", cursor.getString(0));
                                jsonObject.addProperty("taxid", cursor.getString(1));
                                jsonObject.addProperty("name", cursor.getString(2));
                                jsonObject.addProperty("address", cursor.getString(3));
                                jsonObject.addProperty("address2", cursor.getString(4));
                                jsonObject.addProperty("mjesto", cursor.getString(5));
                                jsonObject.addProperty("customer", cursor.getString(6));
                                jsonObject.addProperty("supplier", cursor.getString(7));
                                jsonObject.addProperty("country", cursor.getString(8));
                                jsonObject.addProperty("city_name", cursor.getString(9));
                                jsonObject.addProperty("postcode", cursor.getString(10));
                                array.add(jsonObject);
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return array;
            case TABLE_CATEGORIES:
                array = new JsonArray();
                if (id != null) {
                    cursor = m_db.query("categories", categoryColumns, "_id = ?", new String[]{id}, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                jsonObject = new JsonObject();
                                jsonObject.addProperty("_id", cursor.getString(0));
                                jsonObject.addProperty("name", cursor.getString(1));
                                jsonObject.addProperty("parent", cursor.getString(2));
                                jsonObject.addProperty("in_catalog", cursor.getInt(3) != 0);
                                array.add(jsonObject);
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return array;
            case TABLE_RECEIPTS_LOG:
                array = new JsonArray();
                if (id != null) {
                    cursor = m_db.query("receipts_log", receiptLogColumns, "zk = ?", new String[]{id}, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            // Only the first row with this zk is exported, and the argument is
                            // used as the zk value.
                            addReceiptLogJson(array, cursor, id);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return array;
            case TABLE_RECEIPTS:
                array = new JsonArray();
                if (id == null) return array;
                cursor = m_db.query("receipts", receiptColumns, "_id = ?", new String[]{id}, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        addReceiptJson(array, cursor, id);
                    }
                } finally {
                    cursor.close();
                }
                return array;
            case TABLE_TAXCATEGORIES:
                if (id != null) {
                    array = new JsonArray();
                    cursor = m_db.query("taxcategories", taxCategoryColumns, "_id = ?", new String[]{id}, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                jsonObject = new JsonObject();
                                jsonObject.addProperty("_id", cursor.getString(0));
                                jsonObject.addProperty("name", cursor.getString(1));
                                jsonObject.addProperty("rate", cursor.getString(2));
                                array.add(jsonObject);
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return array;
            case TABLE_TAXES:
                if (id != null) {
                    array = new JsonArray();
                    cursor = m_db.query("taxes", taxColumns, "_id = ?", new String[]{id}, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                jsonObject = new JsonObject();
                                jsonObject.addProperty("_id", cursor.getString(0));
                                jsonObject.addProperty("name", cursor.getString(1));
                                jsonObject.addProperty("printname", cursor.getString(2));
                                jsonObject.addProperty("rate", cursor.getString(3));
                                array.add(jsonObject);
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return array;
            case TABLE_TICKETS:
                if (id != null) {
                    array = new JsonArray();
                    cursor = m_db.query("tickets", ticketColumns, "_id = ?", new String[]{id}, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            addTicketJson(array, cursor);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return array;
            default:
                // units are looked up by name
                if (id != null) {
                    array = new JsonArray();
                    cursor = m_db.query("units", unitColumns, "name = ?", new String[]{id}, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                jsonObject = new JsonObject();
                                jsonObject.addProperty("_id", cursor.getString(0));
                                jsonObject.addProperty("name", cursor.getString(1));
                                array.add(jsonObject);
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return array;
        }
    }

}
