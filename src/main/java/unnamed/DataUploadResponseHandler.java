/*
 * Confirms or resets the local upload state of database rows after a sync request. markUploaded
 * marks rows as uploaded in every listed table: all rows when pendingUploads is null, otherwise
 * only the keys stored in that map under each table name. On failure, the three-argument
 * processFailure stores the status in responseCode and then calls the two-argument overload. That
 * overload logs the failure, reads the body as JSON where it can, and passes the server text to
 * resetUpload. resetUpload looks for a foreign-key error in that text and resets the referenced
 * row so it is uploaded again, and the user then sees a message.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.ResponseHandler;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;
import com.garbevo.takuinsharedlib.sqlite.Uploadable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataUploadResponseHandler implements ResponseHandler {
    public final Context context;
    public final String logTag;
    /**
     * Maps a table name to the list of keys sent in the pending upload; for "ingredients" each
     * entry is a String[] of product and ingredient. A null map means every row counts as
     * confirmed.
     */
    public HashMap pendingUploads;
    public int responseCode;

    public DataUploadResponseHandler (Context context, String logTag) {
        this.context = context;
        this.logTag = logTag;
    }

    /**
     * A null map confirms the whole table; a table that has no entry in a non-null map is left
     * unchanged.
     */
    public final void confirmUploads(Uploadable uploadable, String tableName, String key) {
        if (pendingUploads == null) {
            uploadable.confirmUploadAll();
        }
        else {
            List pendingIds = (List) pendingUploads.get(tableName);

            if (pendingIds != null) {
                uploadable.confirmUploaded(key, pendingIds);
            }
        }
    }

    public void markUploaded(SQLiteDatabase db) {

        // "ingredients" is handled inline between the other tables because its rows are keyed by
        // two columns, not by one.
        confirmUploads(new TableSqlite(db, (byte) 2), "categories", "_id = ?");

        ContentValues cv = null;
        String[] where = null;
        if (pendingUploads == null) {
            cv = new ContentValues();
            cv.put("uploaded", 1);
            // The where clause "1" is true for every row, so the whole table is flagged.
            db.update("ingredients", cv, "1", null);
        }
        else {
            List<String[]> pendingIds = (List<String[]>) pendingUploads.get("ingredients");
            if (pendingIds != null) {
                for (String[] row : pendingIds) {
                    String p = row[0];
                    String i = row[1];
                    // Pairs with a null product or ingredient are skipped, not matched against
                    // null columns.
                    if (p != null && i != null) {
                        where = new String[] {p, i};
                        cv = new ContentValues();
                        cv.put("uploaded", 1);
                        db.update("ingredients", cv, "product = ? AND ingredient = ?", where);
                    }
                }
            }
        }

        // Each remaining table is paired with a TableSqlite of a given kind or with its own class.
        // The key column is _id, except "receipts_log" (zk) and "resources" (name).
        confirmUploads(new TableSqlite(db, (byte) 1), "partners", "_id = ?");
        confirmUploads(new PersonSqlite(db), "people", "_id = ?");
        confirmUploads(new ProductSqlite(db), "products", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 4), "receipts", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 3), "receipts_log", "zk = ?");
        confirmUploads(new ResourceSqlite(db), "resources", "name = ?");
        confirmUploads(new TableSqlite(db, (byte) 10), "tickets", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 9), "ticketlines", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 7), "taxlines", "_id = ?");
        confirmUploads(new PaymentSqlite(db), "payments", "_id = ?");
        confirmUploads(new SessionSqlite(db), "session", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 5), "stockdocuments", "_id = ?");
        confirmUploads(new StockDiarySqlite(db), "stockdiary", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 6), "taxcategories", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 8), "taxes", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 13), "taxlist", "_id = ?");
        confirmUploads(new TableSqlite(db, (byte) 12), "units", "_id = ?");
    }

    /**
     * Expects text shaped like FOREIGN KEY (`product`) REFERENCES `products` ... item =
     * {"product":"42"}. From it, it takes the column "product", the table "products" and the
     * item's value "42", then calls resetUpload("_id = ?", ["42"]) on the products handler. If any
     * part is missing, nothing is reset.
     */
    public final void resetUpload(String detail) {
        String itemId = null;
        String itemProp = null;
        String prop = null;
        String tableName = null;

        // Column name between "FOREIGN KEY (`" and the next backtick
        ValuePair linkProp = null;
        int propStart = detail.indexOf("FOREIGN KEY");
        if (propStart > 0) {
            // Skips the 11 characters of "FOREIGN KEY" plus " (`" to reach the first character of
            // the column name; the end index is kept so the table search starts after it.
            propStart += 14;
            int propEnd = detail.indexOf("`", propStart);
            Integer propEndBoxed = propEnd;
            linkProp = new ValuePair(detail.substring(propStart, propEnd), propEndBoxed);
        }

        if (linkProp != null) {
            prop = (String) linkProp.first;

            // Referenced table name between "REFERENCES `" and the next backtick
            String afterProp = detail.substring(((Integer) linkProp.second).intValue());
            ValuePair linkTableT = null;
            int tableStart = afterProp.indexOf("REFERENCES");
            if (tableStart > 0) {
                // Skips "REFERENCES" plus " `" (12 characters) to reach the table name.
                int nameStart = tableStart + 12;
                int nameEnd = afterProp.indexOf("`", nameStart);
                Integer nameEndBoxed = nameEnd;
                linkTableT = new ValuePair(afterProp.substring(nameStart, nameEnd), nameEndBoxed);
            }

            if (linkTableT != null) {
                String afterTable = afterProp.substring(((Integer) linkTableT.second).intValue());
                int itemStart = afterTable.indexOf("item = {");

                if (itemStart > 0) {
                    // Find the brace closing the item object, skipping nested objects
                    int jsonStart = itemStart + 7;
                    int closing = afterTable.indexOf("}", jsonStart);
                    int opening = afterTable.indexOf("{", itemStart + 8);
                    int nested = 0;
                    // Counts the opening braces between the item's own brace and the first closing
                    // brace; each one means that closing brace belongs to a nested object.
                    for (; opening > 0 && opening < closing; opening++, opening = afterTable.indexOf("{", opening)) {
                        nested++;
                    }
                    // For each counted nested object, the closing index moves to a later "}". New
                    // openings found in the skipped range are counted for the next round. For
                    // {"a":{"b":1},"c":2}: one nested brace is found, the index moves to the final
                    // "}", no new openings remain, and the loop stops.
                    while (nested > 0) {
                        int next = closing;
                        for (int k = 0; k < nested; k++) {
                            next++;
                            next = afterTable.indexOf("}", next);
                        }
                        int inner = afterTable.indexOf("{", closing);
                        nested = 0;
                        for (; inner > 0 && inner < next; inner++, inner = afterTable.indexOf("{", inner)) {
                            nested++;
                        }
                        closing = next;
                    }

                    // The substring includes both outer braces; if no closing brace is found, the
                    // item stays null and nothing is reset.
                    String item = closing < 0 ? null : afterTable.substring(jsonStart, closing + 1);

                    if (item != null) {
                        try {
                            // Tag-like <...> fragments and every backslash are removed, so escaped
                            // quotes in the logged text become plain JSON quotes.
                            String cleaned = item.replaceAll("<.*?>", "").replace("\\", "");
                            JSONObject itemObj = new JSONObject(cleaned);
                            // If the item lacks the foreign-key column, itemProp stays null and no
                            // reset follows.
                            itemProp = itemObj.has(prop) ? itemObj.getString(prop) : null;
                        } catch (JSONException e) {
                            // A malformed item is logged and treated as not found, so the failure
                            // handler continues.
                            Log.e("ServiceErrorProcessor", "getItem: ", e);
                            itemProp = null;
                        }
                    }
                }

                if (itemProp != null) {
                    itemId = itemProp;
                    tableName = (String) linkTableT.first;
                }
            }
        }

        if (prop != null && itemId != null && tableName != null) {
            Uploadable uploadElement = null;
            // try-with-resources closes the helper once the reset is done.
            try (SQLiteOpenHelper dbHelper = new TakuinDatabaseHandler(context)) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Only these tables can be reset; any other referenced table leaves uploadElement
                // null and nothing changes. The row is always matched by _id, whatever column the
                // foreign key named.
                switch (tableName) {
                    case "tickets":
                        uploadElement = new TableSqlite(db, (byte) 10);
                        break;
                    case "products":
                        uploadElement = new ProductSqlite(db);
                        break;
                    case "people":
                        uploadElement = new PersonSqlite(db);
                        break;
                    case "receipts":
                        uploadElement = new TableSqlite(db, (byte) 4);
                        break;
                    case "taxes":
                        uploadElement = new TableSqlite(db, (byte) 8);
                        break;
                    case "units":
                        uploadElement = new TableSqlite(db, (byte) 12);
                        break;
                    case "taxcategories":
                        uploadElement = new TableSqlite(db, (byte) 6);
                        break;
                    case "partners":
                        uploadElement = new TableSqlite(db, (byte) 1);
                        break;
                    case "categories":
                        uploadElement = new TableSqlite(db, (byte) 2);
                        break;
                    case "payments":
                        uploadElement = new PaymentSqlite(db);
                        break;
                    case "session":
                        uploadElement = new SessionSqlite(db);
                        break;
                }

                if (uploadElement != null) {
                    uploadElement.resetUpload(
                        "_id = ?", new String[]{itemId}
                    );
                }
            }
        }
    }

    /**
     * Logs the detail with the given tag through Logger4. It returns the localized
     * invalid-response text with the tag filled into its placeholder, for showing to the user.
     */
    public final String invalidResponse(String detail, String logTag) {
        Logger4.log(
            "takuin.PostResponseHandler", logTag, detail, 6, context);
        return MessageFormat.format(
            context.getString(R.string.invalid_server_response),
            logTag
        );
    }

    /**
     * The error starts as the generic sync-problem text. A JSON body with "reason" replaces it
     * with reason and message, and a JSON body without "reason" keeps it. A non-JSON or missing
     * body replaces it with the invalid-response text.
     */
    @Override
    public void processFailure(byte[] response, Throwable exception) {
        String extendedDescription =
            HttpResponseFormatter.describeResponse(responseCode, response, exception);
        String logTag = this.logTag;

        Log.e(logTag, extendedDescription);

        String error = context.getString(R.string.unknown_sync_problem);
        // Used only for the final log line; the user sees the error text instead.
        String details = exception == null ? error : exception.getMessage();

        if (response != null) {
            String content = new String(response);

            try {
               JSONObject contentObj = new JSONObject(content);

               if (contentObj.has("reason")) {
                  // A missing message becomes "", and resetUpload("") finds no foreign key and
                  // does nothing.
                  String message = contentObj.has("message") ? contentObj.getString("message") : "";
                  error = MessageFormat.format(context.getString(R.string.unexpected_server_response),
                      contentObj.getString("reason"), message);
                  resetUpload(message);
               }
            } catch (JSONException exc2) {
               Log.e(logTag, "Invalid server response: " + content, exc2);

               // The whole raw body is searched, since a foreign-key error may appear in non-JSON
               // output too.
               resetUpload(content);

               error = invalidResponse(
                   HttpResponseFormatter.describeResponse(responseCode, response, exc2), logTag);
            }
        } else {
             error = invalidResponse(
                 HttpResponseFormatter.describeResponse(responseCode, null, exception), logTag);
        }

        UiUtils.showMessage(context, error, false);

        Log.e("processFailure called ", details, exception);
    }

    @Override
    public final void processFailure(
        int statusCode, byte[] response, Throwable exception) {

        // Must be set first, because the two-argument overload reads responseCode when it builds
        // its description.
        responseCode = statusCode;

        processFailure(response, exception);
    }
}
