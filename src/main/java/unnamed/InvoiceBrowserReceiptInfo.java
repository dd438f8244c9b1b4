/*
 * Loads receipt summaries from the local SQLite database and exposes each one as an IReceiptInfo
 * row for a receipt browser. An instance built from an Activity acts as the query entry point. Its
 * getByDate and getByDateRange turn dates into ISO strings and hand them to loadReceipts, which
 * opens its own database handler and fills the caller's list with rows built by the five-argument
 * constructor. The static queryReceipts runs the same join on a database the caller supplies and
 * can add payment-type, customer and operator filters. getJson collects one receipt's receipt,
 * payment and ticket-sequence data into a single JsonObject.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.IReceiptInfo;
import com.garbevo.takuinsharedlib.model.InvoiceFilter;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.TicketSequenceSqlite;

import com.google.gson.JsonObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class InvoiceBrowserReceiptInfo implements IReceiptInfo {
    /**
     * Only the Activity constructor sets this, and loadReceipts and getJson need it to open the
     * database. Rows built from query results leave it null.
     */
    public Context context;
    public String receiptId;
    public Timestamp date;
    public int number;
    public double total;
    /**
     * Null marks a plain receipt. isR1 treats any non-null customer as R1, which matches the IS
     * NULL and IS NOT NULL clauses in queryReceipts.
     */
    public String customer;

    @Override
    public final String printTitle() {
        return this.number + " - " + ValueFormatter.CURRENCY.format(this.total);
    }

    @Override
    public final String printTotal() {
        return ValueFormatter.DOTTED_DATE_TIME.format(this.date);
    }

    public InvoiceBrowserReceiptInfo(String receiptId, Timestamp date, int number, double total, String customer) {
        this.receiptId = receiptId;
        this.date = date;
        this.number = number;
        this.total = total;
        this.customer = customer;
    }

    public InvoiceBrowserReceiptInfo(Activity context) {
        this.context = context;
    }

    /**
     * Builds the SQL in stages so every optional clause comes before ORDER BY. The args list keeps
     * its values in the same order as the ? marks they fill.
     */
    public static ArrayList queryReceipts(SQLiteDatabase database, Date startDate, Date endDate, InvoiceFilter filter) {
        ArrayList list = new ArrayList();

        StringBuilder builder = new StringBuilder(
                "SELECT R._id, R.date, T.number, P.total, R.jir, R.customer FROM RECEIPTS R JOIN TICKETS T ON T._id = R._id JOIN PAYMENTS P ON P.receipt = R._id WHERE date >= ? AND date <= ?");
        ArrayList args = new ArrayList();
        args.add(ValueFormatter.ISO_DATE_TIME.format(startDate));
        args.add(ValueFormatter.ISO_DATE_TIME.format(endDate));

        // A null array means no payment-type limit. The numbers go straight into the IN list, so
        // {1, 3} gives " AND P.type IN (1, 3)".
        int[] types = filter.getPaymentGroup().getTypes();
        if (types != null) {
            builder.append(" AND P.type IN (");
            for (int i = 0; i < types.length; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(types[i]);
            }
            builder.append(")");
        }

        switch (filter.getR1Mode()) {
            case NON_R1:
                builder.append(" AND R.customer IS NULL");
                break;
            case R1_ONLY:
                builder.append(" AND R.customer IS NOT NULL");
                break;
            // Any other mode adds no customer clause, so both R1 and non-R1 receipts are returned.
            default:
                break;
        }

        if (filter.getOperatorId() != null) {
            // The operator id becomes the third bound value, added after the two dates to match
            // the position of its ? mark.
            builder.append(" AND T.operater = ?");
            args.add(filter.getOperatorId());
        }

        builder.append(" ORDER BY R.date DESC");

        Cursor cursor =
                database.rawQuery(builder.toString(), (String[]) args.toArray(new String[] {}));
        try {
            if (cursor.moveToFirst()) {
                do {
                    String receiptId = cursor.getString(0);
                    // The stored date text must be in Timestamp.valueOf's yyyy-mm-dd hh:mm:ss[.f]
                    // form. Otherwise valueOf throws IllegalArgumentException, and the catch block
                    // closes the cursor before rethrowing.
                    Timestamp timestamp = Timestamp.valueOf(cursor.getString(1));
                    int number = cursor.getInt(2);
                    double total = cursor.getDouble(3);
                    cursor.getString(4);
                    list.add(new InvoiceBrowserReceiptInfo(receiptId, timestamp, number, total, cursor.getString(5)));
                } while (cursor.moveToNext());
            }
        } catch (Throwable throwable) {
            // On any failure the cursor is closed, a failure from close is attached as suppressed,
            // and the original error is rethrown. The normal path closes the cursor after the
            // loop.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable throwable1) {
                    throwable.addSuppressed(throwable1);
                }
            }
            throw throwable;
        }
        cursor.close();
        return list;
    }

    @Override
    public final ArrayList getByDate(String date) {
        ArrayList list = new ArrayList();
        String[] args = new String[2];
        Calendar startCal = Calendar.getInstance();
        // The dotted date string is parsed into the calendar, which then supplies the start of
        // that day.
        startCal.setTime((Date) ValueFormatter.DOTTED_DATE.parseOrDefault(date, null));
        Date startDate = UiUtils2.startOfDay(startCal);
        // The end bound is the calendar moved forward one day and back one second. The query's >=
        // and <= make both bounds inclusive.
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        startCal.add(Calendar.SECOND, -1);

        Date endDate = startCal.getTime();
        args[0] = ValueFormatter.ISO_DATE_TIME.format(startDate);
        args[1] = ValueFormatter.ISO_DATE_TIME.format(endDate);
        loadReceipts(list, args);
        return list;
    }

    /**
     * args must hold exactly two ISO date-time strings, start then end, for the query's two
     * placeholders. Matching rows are appended to the caller's list, and try-with-resources closes
     * the handler after the cursor.
     */
    public final void loadReceipts(ArrayList list, String[] args) {
        try (TakuinDatabaseHandler handler = new TakuinDatabaseHandler(this.context)) {
            SQLiteDatabase db = handler.getReadableDatabase();
            String query =
                    "SELECT R._id, R.date, T.number, P.total, R.jir, R.customer FROM RECEIPTS R JOIN TICKETS T ON T._id = R._id JOIN PAYMENTS P ON P.receipt = R._id WHERE date >= ? AND date <= ? ORDER BY R.date DESC";
            Cursor cursor = db.rawQuery(query, args);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String receiptId = cursor.getString(0);
                        Timestamp timestamp = Timestamp.valueOf(cursor.getString(1));
                        int number = cursor.getInt(2);
                        double total = cursor.getDouble(3);
                        cursor.getString(4);
                        list.add(new InvoiceBrowserReceiptInfo(receiptId, timestamp, number, total, cursor.getString(5)));
                    } while (cursor.moveToNext());
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable throwable1) {
                        throwable.addSuppressed(throwable1);
                    }
                }
                throw throwable;
            }
            cursor.close();
        }
    }

    @Override
    public final ArrayList getByDateRange(Date start, Date end) {
        ArrayList list = new ArrayList();
        String startStr = ValueFormatter.ISO_DATE_TIME.format(start);
        String endStr = ValueFormatter.ISO_DATE_TIME.format(end);
        String[] args = {startStr, endStr};
        loadReceipts(list, args);
        return list;
    }

    @Override
    public final boolean isR1() {
        if (this.customer != null) {
            return true;
        }
        return false;
    }

    @Override
    public final String getReceiptID() {
        return this.receiptId;
    }

    @Override
    public final JsonObject getJson(String id) {
        JsonObject jsonObject = new JsonObject();

        try (TakuinDatabaseHandler handler = new TakuinDatabaseHandler(this.context)) {
            SQLiteDatabase db = handler.getReadableDatabase();

            jsonObject.add("receipt", new TableSqlite(db, (byte) 4).getJsonObject(id));
            jsonObject.add("payment", new PaymentSqlite(db).getJsonObjectByReceipt(id));
            jsonObject.add("ticket_seq", new TicketSequenceSqlite(db).getJsonObject());
        } catch (Exception ex) {
            ErrorLogger.logError(ex, StringUtils2.concat("getJson(", id, "): "), "ReceiptInfo");
        }
        return jsonObject;
    }
}
