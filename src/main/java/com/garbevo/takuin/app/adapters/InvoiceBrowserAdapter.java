/*
 * Supplies list adapters of receipts for an invoice browsing screen, selected by a date range, by
 * a date range plus an InvoiceFilter, or by one date string, and it also lists the operators who
 * have tickets. Each getAdapter overload loads rows through InvoiceBrowserReceiptInfo, logs any
 * exception and falls back to an empty list. That way InvoiceListAdapter is built with the
 * invoice_list_row layout and a non-null list. The filtered query and the operator lookup open a
 * TakuinDatabaseHandler in try-with-resources, so that handler is closed as soon as the rows are
 * read.
 */
package com.garbevo.takuin.app.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.IInvoiceBrowseAdapter;
import com.garbevo.takuinsharedlib.model.InvoiceFilter;
import com.garbevo.takuinsharedlib.model.OperatorItem;

import java.util.ArrayList;
import java.util.Date;

import unnamed.InvoiceListAdapter;
import unnamed.InvoiceBrowserReceiptInfo;

public class InvoiceBrowserAdapter implements IInvoiceBrowseAdapter {
    private final static String LOG_TAG = "InvoiceBrowserAdapter";
    
    @Override
    public ListAdapter getAdapter(Date startDate, Date endDate, Activity context, TextView selectionInfo) {
        // Starts empty so a failed lookup still yields an empty list instead of null.
        ArrayList itemDetails = new ArrayList<>();
        
        try {
            itemDetails = new InvoiceBrowserReceiptInfo(context).getByDateRange(startDate, endDate);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error getting receipts by date range", e);
        }

        return new InvoiceListAdapter(context, R.layout.invoice_list_row, itemDetails);
    }

    @Override
    public ListAdapter getAdapter(Date startDate, Date endDate, InvoiceFilter filter, Activity context, TextView selectionInfo) {
        ArrayList itemDetails = new ArrayList<>();

        try {
            // The handler is closed as soon as queryReceipts returns, before the adapter is built.
            try (TakuinDatabaseHandler takuinDatabaseHandler = new TakuinDatabaseHandler(context)) {
                itemDetails = InvoiceBrowserReceiptInfo.queryReceipts(takuinDatabaseHandler.getReadableDatabase(), startDate, endDate, filter);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error getting receipts by date range with filter", e);
        }

        return new InvoiceListAdapter(context, R.layout.invoice_list_row, itemDetails);
    }

    @Override
    public ArrayList<OperatorItem> getOperators(Activity context) {
        try {
            // Returning inside the try still closes the handler first; on any failure the method
            // falls through and returns an empty list, never null.
            try (TakuinDatabaseHandler takuinDatabaseHandler = new TakuinDatabaseHandler(context)) {
                return queryOperators(takuinDatabaseHandler.getReadableDatabase());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error getting operators", e);
        }
        return new ArrayList<>();
    }

    public static ArrayList<OperatorItem> queryOperators(SQLiteDatabase db) {
        ArrayList<OperatorItem> operators = new ArrayList<>();
        // The join keeps only people referenced by at least one ticket's operater column, and
        // DISTINCT lists each such person once however many tickets they have; NOCASE sorts, for
        // example, "anna" before "Bob".
        String sql = "SELECT DISTINCT p._id, p.name FROM people p" +
                " JOIN tickets t ON t.operater = p._id" +
                " ORDER BY p.name COLLATE NOCASE";
        try (Cursor cursor = db.rawQuery(sql, null)) {
            // moveToFirst is false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    // Both the _id and the name are read as text with getString.
                    operators.add(new OperatorItem(cursor.getString(0), cursor.getString(1)));
                } while (cursor.moveToNext());
            }
        }
        return operators;
    }
    
    @Override
    public ListAdapter getAdapter(String date, Activity context, TextView selectionInfo) {
        ArrayList itemDetails = new ArrayList<>();

        try {
            itemDetails = new InvoiceBrowserReceiptInfo(context).getByDate(date);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error getting receipts by date", e);
        }
        
        return new InvoiceListAdapter(context, R.layout.invoice_list_row, itemDetails);
    }

}
