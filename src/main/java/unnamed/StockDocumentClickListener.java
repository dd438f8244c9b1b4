/*
 * Handles a click on a stock document row; the action byte chooses one of two flows, and both find
 * the document by ID in the adapter's items. Action 0 builds a print preview: it loads the
 * "print_stock_primka" script resource, builds a StockPrimkaReport from stock status, per-product
 * grouping and cancelling-document IDs, evaluates the script with header, office, device and title
 * values, renders the output into a canvas, and shows a dialog with print, mail and cancel
 * buttons. Any other action checks whether a storno is blocked and, if not, asks for confirmation
 * before passing the document to an OnClickDispatcher.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.StockDocumentModel;
import com.garbevo.takuin.app.model.StockPrimkaReport;
import com.garbevo.takuin.app.model.StockYearFreeze;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class StockDocumentClickListener implements View.OnClickListener {

    /**
     * 0 opens the preview; any other value starts the storno flow.
     */
    public final byte action;

    public final StockDocumentsAdapter owner;

    /**
     * Matched with equals against each item's getID(); if no item matches, no dialog is shown.
     */
    public final String documentId;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // While the adapter has a pending action, this click only clears it and opens no
                // preview.
                if (owner.pendingAction == null) {
                    StockDocumentModel model = null;
                    Iterator iterator = owner.items.iterator();
                    // Linear search; the first item with a matching ID wins.
                    while (iterator.hasNext()) {
                        StockDocumentModel candidate = (StockDocumentModel) iterator.next();
                        if (documentId.equals(candidate.getID())) {
                            model = candidate;
                            break;
                        }
                    }

                    if (model != null) {
                        StockDocumentsFragment fragment = owner.fragment;
                        DecimalFormat format = StockDocumentsFragment.decimalFormat;
                        Activity activity = fragment.requireActivity();
                        View preview = View.inflate(activity, R.layout.fragment_invoice_preview, null);
                        LinearLayout canvas = (LinearLayout) preview.findViewById(R.id.canvas);
                        UserPreferences preferences = new UserPreferences(activity);

                        // try-with-resources closes the database helper on every exit, including
                        // the early returns for a missing resource or an empty report.
                        try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(activity)) {
                            SQLiteDatabase database = helper.getReadableDatabase();
                            ResourceModel resource = new ResourceSqlite(database).get("print_stock_primka");
                            // Without the print script there is nothing to render, so the user
                            // gets an error toast and no dialog.
                            if (resource == null) {
                                UiUtils2.makeToast(activity, R.string.report_parsing_error, 1, 3).show();
                                return;
                            }

                            StockDiarySqlite diarySqlite = new StockDiarySqlite(database);
                            String[] keys = new ProductSqlite(database).getProductIds();
                            // getStockStatus may return null; in that case an empty list is passed
                            // instead of its key set.
                            HashMap keyMap = diarySqlite.getStockStatus(keys);
                            StockPrimkaReport report = StockPrimkaReport.build(model,
                                    keyMap == null ? new ArrayList<>() : keyMap.keySet(),
                                    diarySqlite.groupByProduct(keys), new TableSqlite(database, (byte) 5).getCancelingDocumentIds());
                            // An empty report shows a toast and no dialog.
                            if (report.isEmpty()) {
                                UiUtils2.makeToast(activity, R.string.report_empty, 1, 1).show();
                                return;
                            }

                            InvoicePrintFormatModel printFormat = new InvoicePrintFormatModel(database, preferences.isDemoActive());
                            ScriptEngine engine = new ScriptEngine();
                            engine.put("header", printFormat.header());
                            engine.put("officeName", preferences.getOfficeName());
                            engine.put("deviceName", preferences.getDeviceNumber());
                            engine.put("primka", report);
                            engine.put("typeLabel", fragment.getTypeLabel(report.getTypeReason()));

                            int titleRes;
                            // Chooses the title from the report's type reason: 1 primka, 2 return,
                            // 3 discharge, 5 carry-over, and anything else, such as 4, the generic
                            // stock-document title.
                            switch (report.getTypeReason()) {
                                case 1:
                                    titleRes = R.string.stock_document_primka;
                                    break;
                                case 2:
                                    titleRes = R.string.stock_return;
                                    break;
                                case 3:
                                    titleRes = R.string.discharge;
                                    break;
                                case 5:
                                    titleRes = R.string.carry_over;
                                    break;
                                default:
                                    titleRes = R.string.stock_document;
                            }

                            String title = fragment.getString(titleRes);
                            // A document that cancels another (getCancels non-null) gets the
                            // storno label in front of its title, for example "<storno label>
                            // <title>".
                            boolean cancelled = model.getCancels() != null;
                            String stornoLabel = fragment.getString(R.string.stock_storno_label);
                            engine.put("documentTitle", cancelled ? stornoLabel + " " + title : title);

                            LinearPreviewer previewer = new LinearPreviewer(activity.getLayoutInflater(), canvas);
                            // The trimmed script output is rendered into the preview and also
                            // handed to the print and mail buttons, so all three use the same
                            // content.
                            String content = engine.eval(resource.getContent()).trim();
                            new ReceiptXmlParser(previewer, activity).parse(previewer, content);
                            String subject = fragment.getString(R.string.stock_documents) + " " + model.getNumber();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setCancelable(true).setView(preview)
                                    .setPositiveButton(R.string.print, new OnClickDispatcher(activity, content, (byte) 4))
                                    .setNeutralButton(R.string.mail_send, new DialogClickAction(activity, content, subject, (byte) 3))
                                    .setNegativeButton(R.string.cancel, null);
                            (fragment.previewDialog = builder.create()).show();
                        } catch (Exception e) {
                            // Any failure in database access, report building, script evaluation
                            // or parsing ends here with a toast and a log entry, and no dialog is
                            // shown.
                            UiUtils2.makeToast(activity, R.string.report_parsing_error, 1, 3).show();
                            Log.e("StockDocumentsBrowse", "previewPrimka", e);
                        }
                    }
                    return;
                }
                owner.clearPendingAction();
                return;
            default: {
                // Unlike the preview flow, the storno flow clears any pending action first and
                // then continues.
                owner.clearPendingAction();
                StockDocumentModel model = null;
                Iterator iterator = owner.items.iterator();
                while (iterator.hasNext()) {
                    StockDocumentModel candidate = (StockDocumentModel) iterator.next();
                    if (documentId.equals(candidate.getID())) {
                        model = candidate;
                        break;
                    }
                }

                if (model != null) {
                    StockDocumentsFragment fragment = owner.fragment;
                    DecimalFormat format = StockDocumentsFragment.decimalFormat;
                    FragmentActivity activity = fragment.requireActivity();

                    try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(activity)) {
                        SQLiteDatabase database = helper.getReadableDatabase();
                        TableSqlite tableSqlite = new TableSqlite(database, (byte) 5);
                        String freezeDate = tableSqlite.getLastReason5StockDocumentDate();
                        Timestamp timestamp;
                        // A null date leaves the timestamp null; a non-null string must match
                        // Timestamp.valueOf's yyyy-mm-dd hh:mm:ss[.f] form, or the
                        // IllegalArgumentException is caught below.
                        if (freezeDate == null) {
                            timestamp = null;
                        } else {
                            timestamp = Timestamp.valueOf(freezeDate);
                        }

                        // When the storno is blocked, the toast says the year is frozen if
                        // StockYearFreeze.isFrozen holds for the document's date, otherwise it
                        // reports a generic failure; no confirmation follows.
                        if (StockDocumentsFragment.isStornoBlocked(model, tableSqlite.getCanceledStockDocumentIds(), tableSqlite.getReason5StockDocumentIds(), tableSqlite.getUnlinkedStockDocumentIds(), timestamp)) {
                            UiUtils2.makeToast(activity, StockYearFreeze.isFrozen(model.getDate(), timestamp)
                                    ? R.string.stock_year_frozen
                                    : R.string.stock_storno_failed, 1, 3).show();
                            return;
                        }
                    } catch (Exception e) {
                        // A failure during the check also aborts the storno, so confirmation is
                        // asked only after a clean check.
                        UiUtils2.makeToast(activity, R.string.report_parsing_error, 1, 3).show();
                        Log.e("StockDocumentsBrowse", "onStornoTapped", e);
                        return;
                    }

                    // Built after the try block, so the database is already closed. The message
                    // includes the document number, the positive button passes the fragment and
                    // the model to OnClickDispatcher with kind 5, and the dialog is kept on the
                    // fragment's stornoDialog field.
                    fragment.stornoDialog = new AlertDialog.Builder(fragment.requireContext())
                            .setMessage(fragment.getString(R.string.stock_storno_confirm, model.getNumber()))
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(R.string.stock_storno, new OnClickDispatcher(fragment, model, (byte) 5)).show();
                }
                return;
            }
        }
    }

    public StockDocumentClickListener(StockDocumentsAdapter stockDocumentsAdapter, String stockDocumentId, byte action) {
        this.action = action;
        this.owner = stockDocumentsAdapter;
        this.documentId = stockDocumentId;
    }
}
