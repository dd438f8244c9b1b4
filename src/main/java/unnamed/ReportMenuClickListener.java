/*
 * Handles a report menu click according to a byte type fixed at construction. Types 0 to 3 ask the
 * fragment to show a named sales report. Types 4 and 5 render a stock report into an inflated
 * preview layout through renderStockReport, then open the print dialog if the binder returned a
 * non-empty report, or show a toast if it did not. Any other type reads the non-service products
 * from the database and shows a chooser dialog whose item clicks go to an OnClickDispatcher.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.Report_Fragment;
import com.garbevo.takuin.app.model.StockPeriodReport;
import com.garbevo.takuin.app.model.StockValuationReport;

import java.util.ArrayList;

public final class ReportMenuClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 to 5 have their own cases, and any other value opens the product
     * chooser.
     */
    public final byte type;
    public final Report_Fragment fragment;

    public ReportMenuClickListener(Report_Fragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every case returns, so the code after the switch runs only for unmatched types.
        switch (type) {
            case 0:
                this.fragment.showReport("print_sale_products");
                return;
            case 1:
                this.fragment.showReport("print_sale_categories");
                return;
            case 2:
                this.fragment.showReport("print_sale_users");
                return;
            case 3:
                this.fragment.showReport("print_sale_closed_cash");
                return;
            case 4: {
                Report_Fragment reportFragment = this.fragment;
                FragmentActivity activity = this.fragment.requireActivity();
                // A one-element array lets the StockReportBinder that receives it hand back the report;
                // ref[0] is read only after renderStockReport returns.
                final StockPeriodReport[] ref = new StockPeriodReport[1];
                // Inflated without a parent: its canvas is the render target, and the same view is
                // later handed to showPrintDialog.
                final View dialogView = View.inflate(activity,
                        R.layout.fragment_invoice_preview, null);
                LinearLayout canvas = dialogView.findViewById(R.id.canvas);
                String postData = reportFragment.renderStockReport(canvas,
                        "print_stock_period",
                        new StockReportBinder(reportFragment, ref, (byte) 21));
                // A null result from renderStockReport ends the click with neither a dialog nor a
                // toast.
                if (postData != null) {
                    // The toast also appears when the binder never filled ref[0].
                    if (ref[0] != null && !ref[0].isEmpty()) {
                        // The title joins the stock period string, the from-date, " - " and the
                        // to-date, with both dates read from the fragment's pickers and formatted
                        // by DOTTED_DATE.
                        String title = reportFragment.getString(R.string.stock_period_report) +
                                " " +
                                ValueFormatter.DOTTED_DATE.format(reportFragment.fromDatePicker.calendar.getTime()) +
                                " - " +
                                ValueFormatter.DOTTED_DATE.format(reportFragment.toDatePicker.calendar.getTime());
                        reportFragment.showPrintDialog(dialogView,
                                postData,
                                title);
                    } else {
                        UiUtils2.makeToast(activity, R.string.report_empty,
                                1, 1).show();
                    }
                }
                return;
            }
            // Follows the same flow as case 4, but checks the report's line list and puts only the
            // to-date in the title.
            case 5: {
                Report_Fragment reportFragment = this.fragment;
                FragmentActivity activity = this.fragment.requireActivity();
                final StockValuationReport[] ref = new StockValuationReport[1];
                final View dialogView = View.inflate(activity,
                        R.layout.fragment_invoice_preview, null);
                LinearLayout canvas = dialogView.findViewById(R.id.canvas);
                String postData = reportFragment.renderStockReport(canvas,
                        "print_stock_report",
                        new StockReportBinder(reportFragment, ref, (byte) 22));
                if (postData != null) {
                    // The lines from getLines are checked for emptiness, rather than the report
                    // object itself as in case 4.
                    if (ref[0] != null && !ref[0].getLines().isEmpty()) {
                        String title = reportFragment.getString(R.string.stock_asof_report) +
                                " " +
                                ValueFormatter.DOTTED_DATE.format(reportFragment.toDatePicker.calendar.getTime());
                        reportFragment.showPrintDialog(dialogView,
                                postData,
                                title);
                    } else {
                        UiUtils2.makeToast(activity, R.string.report_empty,
                                1, 1).show();
                    }
                }
                return;
            }
        }
        //this is the default case for the switch statement
        Report_Fragment reportFragment = this.fragment;
        final FragmentActivity activity = this.fragment.requireActivity();
        ArrayList products;
        // try-with-resources closes the helper once the product list has been read, so the list is
        // fully loaded before the database closes.
        try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = helper.getReadableDatabase();
            products = new ProductSqlite(db).getNonServiceProducts();
        }

        // An empty product list gives a toast instead of an empty chooser.
        if (products.isEmpty()) {
            UiUtils2.makeToast(activity, R.string.report_empty,
                    1,
                    1).show();
        } else {
            // simple_list_item_1 shows each product through its toString.
            ArrayAdapter adapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_list_item_1, products);
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.choose_product)
                            .setAdapter(adapter,
                                    new OnClickDispatcher(
                                            reportFragment,
                                            products,
                                            (byte) 3));
            // A cancel button is added before show, so it appears in the dialog.
            builder.setNegativeButton(R.string.cancel,
                    new DialogCancelClickListener(
                            (byte) 11));
            builder.show();
        }
    }
}
