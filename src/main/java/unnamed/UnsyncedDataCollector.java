/*
 * Builds one upload batch from every table whose rows are marked uploaded = 0. Master tables are
 * added first. Receipts come next, each with the tickets, lines, payments, tax lines, stock
 * documents and stock diary rows that share its id. Then come stand-alone stock documents, receipt
 * failures, receipt logs and deposits. Each id query is capped at 200 rows, failures and deposits
 * are checked against 500, and reaching a cap sets the batch's draining flag. SyncBatch collects
 * the arrays through addValidationRow, and queryIds and appendAll do the id lookups and array
 * merging.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds one upload batch from the rows the server has not received yet.
 */
public class UnsyncedDataCollector {
    // Gathers the rows not yet uploaded; marks more pending when a batch reaches its limit.
    public SyncBatch collectUnsynchronized(SQLiteDatabase database) {
        // The batch is filled in order: master rows, ingredients, people and sessions, then
        // receipt-linked documents, failures, logs and deposits.
        SyncBatch asyncResult = new SyncBatch();
        asyncResult.addValidationRow("units", "units", "_id", new TableSqlite(database, (byte) 12).getUnSynchronizedJson());
        asyncResult.addValidationRow("taxes", "taxes", "_id", new TableSqlite(database, (byte) 8).getUnSynchronizedJson());
        asyncResult.addValidationRow("taxcategories", "taxcategories", "_id", new TableSqlite(database, (byte) 6).getUnSynchronizedJson());
        asyncResult.addValidationRow("taxlist", "taxlist", "_id", new TableSqlite(database, (byte) 13).getUnSynchronizedJson());
        asyncResult.addValidationRow("categories", "categories", "_id", new TableSqlite(database, (byte) 2).getUnSynchronizedJson());
        asyncResult.addValidationRow("products", "products", "_id", new ProductSqlite(database).getUnSynchronizedJson());
        JsonArray ingredients = new JsonArray();
        // Ingredients are read straight from the table rather than through a table helper, because
        // each row needs a two-part key (product, ingredient) instead of a single _id.
        Cursor cursor = database.query("ingredients", IngredientSqlite.INGREDIENT_COLUMNS, "uploaded = 0", null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject ingredient = new JsonObject();
                    ingredient.addProperty("product", cursor.getString(0));
                    ingredient.addProperty("ingredient", cursor.getString(1));
                    ingredient.addProperty("amount", cursor.getString(2));
                    ingredients.add(ingredient);
                } while (cursor.moveToNext());
            }
        } catch (Throwable th) {
            // If reading fails, the cursor is closed before rethrowing; a failure while closing is
            // attached as suppressed so the first error is the one reported.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
            }
            throw th;
        }
        // Normal path: the cursor is closed only after every row has been copied out.
        cursor.close();
        List ingredientRows = ingredients.asList();
        // When no ingredient is pending, neither the "ingredients" array nor its key list is added
        // to the batch.
        if (ingredientRows.size() != 0) {
            ((JsonObject) asyncResult.value).add("ingredients", ingredients);
            ArrayList ingredientKeys = new ArrayList(ingredientRows.size());
            Iterator ingredientIterator = ingredientRows.iterator();
            while (ingredientIterator.hasNext()) {
                JsonElement row = (JsonElement) ingredientIterator.next();
                String product = SyncBatch.getStringValue(row, "product");
                String ingredientId = SyncBatch.getStringValue(row, "ingredient");
                // A row with a null product or ingredient stays in the uploaded array but gets no
                // key pair in the SyncUpdate.
                if (product != null && ingredientId != null) {
                    ingredientKeys.add(new String[]{product, ingredientId});
                }
            }
            ((ArrayList) asyncResult.payload).add(new SyncUpdate("ingredients", new String[]{"product", "ingredient"}, ingredientKeys));
        }
        asyncResult.addValidationRow("roles", "roles", "_id", new RoleSqlite(database).getUnSynchronizedJson());
        asyncResult.addValidationRow("people", "people", "_id", new PersonSqlite(database).getUnSynchronizedJson());
        asyncResult.addValidationRow("partners", "partners", "_id", new TableSqlite(database, (byte) 1).getUnSynchronizedJson());
        asyncResult.addValidationRow("resources", "resources", "name", new ResourceSqlite(database).getUnSynchronizedJson());
        asyncResult.addValidationRow("session", "session", "_id", new SessionSqlite(database).getUnSynchronizedJson());
        // A receipt is picked if it is unuploaded itself, or if any linked payment, ticket, stock
        // document, tax line, ticket line or stock diary row is unuploaded. Tickets and stock
        // documents are matched on the receipt's own _id. Results are oldest first by date, capped
        // at 200 through the single bound parameter.
        ArrayList receiptIds = queryIds(database, "SELECT _id FROM receipts WHERE uploaded = 0 OR _id IN ( SELECT receipt FROM payments WHERE uploaded = 0 UNION SELECT _id FROM tickets WHERE uploaded = 0 UNION SELECT _id FROM stockdocuments WHERE uploaded = 0 UNION SELECT receipt FROM taxlines WHERE uploaded = 0 UNION SELECT ticket FROM ticketlines WHERE uploaded = 0 UNION SELECT stockdocument FROM stockdiary  WHERE uploaded = 0 AND stockdocument IS NOT NULL) ORDER BY date LIMIT ?");
        // Stock documents whose id is not a receipt id are collected separately, so a document is
        // never gathered twice through both lists.
        ArrayList stockDocumentIds = queryIds(database, "SELECT _id FROM stockdocuments WHERE _id NOT IN (SELECT _id FROM receipts) AND (uploaded = 0 OR _id IN (SELECT stockdocument FROM stockdiary WHERE uploaded = 0)) ORDER BY date LIMIT ?");
        // Exactly 200 ids means the cap was hit and more rows may remain, so draining asks for
        // another batch.
        if (receiptIds.size() >= 200 || stockDocumentIds.size() >= 200) {
            asyncResult.draining = true;
        }
        JsonArray receipts = new JsonArray();
        JsonArray tickets = new JsonArray();
        JsonArray ticketLines = new JsonArray();
        JsonArray payments = new JsonArray();
        JsonArray taxLines = new JsonArray();
        JsonArray stockDocuments = new JsonArray();
        JsonArray stockDiary = new JsonArray();
        TableSqlite receiptSqlite = new TableSqlite(database, (byte) 4);
        TableSqlite ticketSqlite = new TableSqlite(database, (byte) 10);
        TableSqlite ticketLineSqlite = new TableSqlite(database, (byte) 9);
        PaymentSqlite paymentSqlite = new PaymentSqlite(database);
        TableSqlite taxLineSqlite = new TableSqlite(database, (byte) 7);
        TableSqlite stockDocumentSqlite = new TableSqlite(database, (byte) 5);
        StockDiarySqlite stockLineSqlite = new StockDiarySqlite(database);
        Iterator receiptIterator = receiptIds.iterator();
        // The same id looks up the receipt, its ticket and its stock document. Only results that
        // are JsonArrays are merged, because appendAll drops anything else.
        while (receiptIterator.hasNext()) {
            String id = (String) receiptIterator.next();
            appendAll(receipts, receiptSqlite.getJsonObject(id));
            appendAll(tickets, ticketSqlite.getJsonObject(id));
            appendAll(ticketLines, ticketLineSqlite.getLinesJson(id));
            appendAll(payments, paymentSqlite.getJsonObjectByReceipt(id));
            appendAll(taxLines, taxLineSqlite.getLinesJson(id));
            appendAll(stockDocuments, stockDocumentSqlite.getStockDocumentsById(id));
            appendAll(stockDiary, stockLineSqlite.findJsonByDocument(id));
        }
        Iterator stockDocumentIterator = stockDocumentIds.iterator();
        while (stockDocumentIterator.hasNext()) {
            String id = (String) stockDocumentIterator.next();
            appendAll(stockDocuments, stockDocumentSqlite.getStockDocumentsById(id));
            appendAll(stockDiary, stockLineSqlite.findJsonByDocument(id));
        }
        JsonArray pendingDiary = stockLineSqlite.getPendingUploads();
        List pendingRows = pendingDiary.asList();
        // Pending diary rows are appended after the per-document rows; reaching 200 of them also
        // marks more work pending.
        if (pendingRows.size() >= 200) {
            asyncResult.draining = true;
        }
        appendAll(stockDiary, pendingDiary);
        asyncResult.addValidationRow("receipts", "receipts", "_id", receipts);
        asyncResult.addValidationRow("tickets", "tickets", "_id", tickets);
        asyncResult.addValidationRow("ticketlines", "ticketlines", "_id", ticketLines);
        asyncResult.addValidationRow("payments", "payments", "_id", payments);
        asyncResult.addValidationRow("taxlines", "taxlines", "_id", taxLines);
        asyncResult.addValidationRow("stockdocuments", "stockdocuments", "_id", stockDocuments);
        asyncResult.addValidationRow("stockdiary", "stockdiary", "_id", stockDiary);
        FailureStore failureStore = new FailureStore(database, (byte) 0);
        // Failures are selected for receipts already uploaded, or for receipts in this batch. For
        // example, 3 receipt ids give "... OR _id IN (?,?,?))". With no ids the OR part is left
        // out, and an empty array of arguments is passed.
        StringBuilder sb = new StringBuilder("uploaded = 0 AND (_id IN (SELECT _id FROM receipts WHERE uploaded = 1)");
        if (!receiptIds.isEmpty()) {
            sb.append(" OR _id IN (");
            int count = receiptIds.size();
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < count; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            sb.append(placeholders.toString());
            sb.append(')');
        }
        sb.append(')');
        // The receipt ids fill the IN placeholders in order. The limit is passed separately as the
        // string "500".
        JsonArray failures = failureStore.getFailures(sb.toString(), (String[]) receiptIds.toArray(new String[0]), String.valueOf(500));
        if (failures.size() >= 500) {
            asyncResult.draining = true;
        }
        asyncResult.addValidationRow("receipt_failures", "receipt_failures", "_id", failures);
        // Log rows are keyed by zk rather than _id, so both this query and the validation row
        // below use zk.
        ArrayList logIds = queryIds(database, "SELECT zk FROM receipts_log WHERE uploaded = 0 ORDER BY date LIMIT ?");
        if (logIds.size() >= 200) {
            asyncResult.draining = true;
        }
        JsonArray receiptLogs = new JsonArray();
        TableSqlite receiptLogSqlite = new TableSqlite(database, (byte) 3);
        Iterator logIterator = logIds.iterator();
        while (logIterator.hasNext()) {
            appendAll(receiptLogs, receiptLogSqlite.getJsonObject((String) logIterator.next()));
        }
        asyncResult.addValidationRow("receipts_log", "receipts_log", "zk", receiptLogs);
        // Deposits come from their own helper query. Reaching 500 is treated as a full page, the
        // same way failures are.
        JsonArray unuploadedDeposits = new TableSqlite(database, (byte) 0).getUnuploadedDeposits();
        if (unuploadedDeposits.size() >= 500) {
            asyncResult.draining = true;
        }
        asyncResult.addValidationRow("deposits", "deposits", "_id", unuploadedDeposits);
        return asyncResult;
    }

    /**
     * Copies each element of element into target, in order. Null input, or a value that is not a
     * JsonArray (such as a single JsonObject), adds nothing.
     */
    public static void appendAll(JsonArray target, JsonElement element) {
        if (element == null || !(element instanceof JsonArray)) {
            return;
        }
        // The size is taken once, so the loop runs exactly over the source rows even though target
        // grows.
        List rows = element.getAsJsonArray().asList();
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            target.add((JsonElement) rows.get(i));
        }
    }

    /**
     * Runs sql with the string "200" as its only argument, so sql must contain exactly one ? (the
     * LIMIT). Returns column 0 of every row as a String, in query order.
     */
    public static ArrayList queryIds(SQLiteDatabase database, String sql) {
        ArrayList ids = new ArrayList();
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(200)});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (Throwable th) {
            // Close-on-failure follows the same pattern as the ingredient cursor: the close error
            // is suppressed and the original is rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
            }
            throw th;
        }
        // Reached only when every row was read; an empty result returns an empty list.
        cursor.close();
        return ids;
    }
}
