/*
 * Persists one stock draft header row and its numbered product lines in the stock_draft and
 * stock_draft_lines tables, and reads them back. saveDraft replaces everything inside one
 * transaction. Before deleting, it asks findParkedDraft for the parked_under_line value to carry
 * over, so after a successful save one header row remains. loadDraft takes the newest header and
 * rebuilds its lines against a product cache supplied by the caller. findParkedDraft reports
 * whether the stored draft holds any stocked product.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.StockDocumentExtras;
import com.garbevo.takuin.app.model.StockDraft;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Stores the single parked stock draft and its lines in SQLite.
 * Receives an already open database; does not own its lifecycle.
 */
public final class StockDraftSqlite {

    private static final String TAG = "StockDraftSqlite";

    /**
     * Every query and the save transaction run on this handle, and saveDraft also passes it to
     * TableSqlite.
     */
    public final SQLiteDatabase database;

    public StockDraftSqlite(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns null when stock_draft is empty; otherwise the header columns are read by position,
     * so their order must match headerFields.
     */
    public final StockDraft loadDraft(HashMap<String, ProductModel> cachedProductsById) {
        StockDocumentExtras extras = StockDocumentExtras.none();
        final String[] headerFields = {
            "_id",
            "number",
            "reason",
            "changed",
            "parked_under_line",
            "tax_mode",
            "rebate_pct",
            "extra_cost",
            "extra_basis"
        };
        String draftId;
        String number;
        int reason;
        Timestamp changed;
        Timestamp parkedUnderLine;

        // Ordering by changed DESC with limit 1 picks the newest header if more than one row
        // exists.
        try (Cursor cursor = database.query(
                "stock_draft", headerFields, null, null, null, null,
                "changed DESC", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            draftId = cursor.getString(0);
            // A NULL number becomes an empty string, which is also how saveDraft stores a null
            // number.
            number = cursor.isNull(1) ? "" : cursor.getString(1);
            reason = cursor.getInt(2);
            // changed is stored as epoch milliseconds, so it is rebuilt with the long constructor.
            changed = cursor.isNull(3) ? null : new Timestamp(cursor.getLong(3));
            // parked_under_line is text and must be in the yyyy-mm-dd hh:mm:ss[.f] form that
            // Timestamp.valueOf accepts, or valueOf throws IllegalArgumentException.
            parkedUnderLine = cursor.isNull(4) ? null : Timestamp.valueOf(cursor.getString(4));
            extras = StockDocumentExtras.of(
                StockDocumentExtras.TaxMode.fromOrdinal(cursor.getInt(5)),
                cursor.getDouble(6),
                cursor.getDouble(7),
                StockDocumentExtras.Basis.fromOrdinal(cursor.getInt(8)));
        }

        ArrayList<ProductLine> lines = new ArrayList<>();
        final String[] lineFields = { "_id", "line", "product", "amount", "price",
                "rebate_pct", "tax_rate" };
        final String selection = "draft = ?";
        final String[] selectionArgs = { draftId };

        // Lines come back in their stored line order, which saveDraft numbers from 1.
        try (Cursor cursor = database.query("stock_draft_lines", lineFields, selection,
                selectionArgs, null, null, "line ASC")) {
            while (cursor.moveToNext()) {
                String productId = cursor.getString(2);
                // A line whose product id is missing from the cache is dropped, so the loaded
                // draft can hold fewer lines than were saved.
                ProductModel product = cachedProductsById.get(productId);
                if (product == null) {
                    continue;
                }

                String lineId = cursor.getString(0);
                lines.size();
                ProductLine line = new ProductLine(lineId, product, cursor.getDouble(3));
                // quantity is read from the price column, which saveDraft fills from
                // line.quantity; a NULL becomes 0, while a NULL discount or tax stays null.
                line.quantity = cursor.isNull(4) ? 0 : cursor.getDouble(4);
                line.discount = cursor.isNull(5) ? null : Double.valueOf(cursor.getDouble(5));
                line.tax = cursor.isNull(6) ? null : Double.valueOf(cursor.getDouble(6));
                lines.add(line);
            }
        }

        return new StockDraft(number, reason, lines, changed, parkedUnderLine, extras);
    }

    /**
     * Reports whether a stored draft exists that holds at least one stocked product, together with
     * its parked_under_line text, which is null when that column is NULL.
     */
    public final BracedValue findParkedDraft() {
        final String[] headerFields = { "_id", "parked_under_line" };
        String draftId = null;
        String parkedUnderLine = null;

        // Unlike loadDraft, no ordering is applied; whichever header row the query yields first is
        // used.
        try (Cursor cursor = database.query(
                "stock_draft", headerFields, null, null, null, null, null, "1")) {
            if (cursor.moveToFirst()) {
                draftId = cursor.getString(0);
                if (!cursor.isNull(1)) {
                    parkedUnderLine = cursor.getString(1);
                }
            }
        }

        // An empty table and a draft without stocked lines both give the same false result with a
        // null label.
        if (draftId == null) {
            return new BracedValue(false, null, (byte) 3);
        }

        // Only drafts holding at least one stocked (not service, not produced) product count.
        String sql = "SELECT 1 FROM stock_draft_lines l JOIN products p ON p._id = l.product"
            + " WHERE l.draft = ? AND p.isService = 0 AND p.isProduced = 0 LIMIT 1";
        String[] selectionArgs = { draftId };
        boolean hasLines;
        try (Cursor cursor = database.rawQuery(sql, selectionArgs)) {
            hasLines = cursor.moveToFirst();
        }
        if (!hasLines) {
            return new BracedValue(false, null, (byte) 3);
        }
        // parkedUnderLine can still be null here when the header column was NULL.
        return new BracedValue(true, parkedUnderLine, (byte) 3);
    }

    /**
     * Replaces the stored draft with number, reason, lines and extras. Returns false and rolls
     * back on any exception, including one raised by a null lines list.
     */
    public final boolean saveDraft(String number, int reason, List<ProductLine> lines, StockDocumentExtras extras) {
        boolean saved = true;

        database.beginTransaction();
        try {
            // This must be read before the deletes below, since they erase the header whose
            // parked_under_line is carried over.
            BracedValue parkedTab = findParkedDraft();

            // Lines are removed before the header rows they point to.
            database.delete("stock_draft_lines", null, null);
            database.delete("stock_draft", null, null);

            String id = UUID.randomUUID().toString();
            long changedUtcMillis = System.currentTimeMillis();
            ContentValues draftValues = new ContentValues();
            draftValues.put("_id", id);
            draftValues.put("number", number != null ? number : "");
            draftValues.put("reason", reason);
            draftValues.put("changed", changedUtcMillis);
            // The old value survives only when the previous draft held a stocked product;
            // otherwise the date comes from the TableSqlite lookup. A null from either source is
            // stored as NULL.
            String parkedUnderLine = parkedTab.enabled
                ? parkedTab.label
                : new TableSqlite(database, (byte) 5).getLastReason5StockDocumentDate();
            if (parkedUnderLine != null) {
                draftValues.put("parked_under_line", parkedUnderLine);
            } else {
                draftValues.putNull("parked_under_line");
            }
            // Null extras are saved as the none defaults, so loadDraft always finds ordinals to
            // map back.
            StockDocumentExtras safeExtras = extras != null ? extras : StockDocumentExtras.none();
            draftValues.put("tax_mode", safeExtras.getTaxMode().ordinal());
            draftValues.put("rebate_pct", safeExtras.getRebatePct());
            draftValues.put("extra_cost", safeExtras.getExtraCost());
            draftValues.put("extra_basis", safeExtras.getBasis().ordinal());
            database.insertOrThrow("stock_draft", null, draftValues);

            // Numbering advances only for stored lines, so skipped null lines and lines without a
            // model leave no gaps: of three lines with the second null, the others get 1 and 2.
            int lineNumber = 1;
            for (final ProductLine line : lines) {
                if (line == null) {
                    continue;
                }
                ProductModel product = line.model;
                if (product == null) {
                    continue;
                }

                ContentValues lineValues = new ContentValues();
                lineValues.put("_id", UUID.randomUUID().toString());
                lineValues.put("draft", id);
                lineValues.put("line", lineNumber++);
                lineValues.put("product", product.getId());
                // amount is filled from line.price and price from line.quantity; loadDraft reads
                // these columns back with the same pairing.
                lineValues.put("amount", line.price);
                lineValues.put("price", line.quantity);
                Double discount = line.discount;
                if (discount == null) {
                    lineValues.putNull("rebate_pct");
                } else {
                    lineValues.put("rebate_pct", discount.doubleValue());
                }
                Double tax = line.tax;
                if (tax == null) {
                    lineValues.putNull("tax_rate");
                } else {
                    lineValues.put("tax_rate", tax.doubleValue());
                }
                database.insertOrThrow("stock_draft_lines", null, lineValues);
            }

            // Reached only when every insert succeeded; without this call endTransaction rolls
            // back the deletes too, leaving the previous draft in place.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            saved = false;
            Log.e(TAG, "save()", e);
        } finally {
            // Runs on success and failure alike, committing or rolling back the transaction begun
            // above.
            database.endTransaction();
        }

        return saved;
    }
}
