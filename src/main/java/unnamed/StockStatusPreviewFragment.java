/*
 * Shows a stock status report built from the database and lets the user send it to printing.
 * onViewCreated loads the print format, the device and office names and the report template. Each
 * onResume then opens the database and calls printStockStatus, which reads stock data, builds the
 * valuation report, feeds named values to a script engine, evaluates the template and renders the
 * resulting markup into canvasLayout. The print item added in onCreateOptionsMenu queues a job
 * with TicketPrintService.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.StockPrintModel;
import com.garbevo.takuin.app.model.StockValuationReport;
import com.garbevo.takuin.app.services.TicketPrintService;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class StockStatusPreviewFragment extends androidx.fragment.app.Fragment {
    static {
        new DecimalFormat("#0.00");
    }

    /**
     * An empty template means nothing is rendered; it is also cleared when the template resource
     * is missing.
     */
    public String reportTemplate = "";

    public LinearLayout canvasLayout;
    /**
     * Replaced by the result of getStockStatus on each render, and a null result skips rendering
     * entirely.
     */
    public HashMap valuationMap;
    public InvoicePrintFormatModel printFormat;
    public String deviceName;
    public String officeName;

    public StockStatusPreviewFragment() {
    }

    public final void printStockStatus(SQLiteDatabase db) {
        if (!reportTemplate.isEmpty()) {
            Activity activity = requireActivity();
            try {
                // The same product ids feed both the stock status and the per-product grouping, so
                // both maps cover the same products.
                String[] ids = new ProductSqlite(db).getProductIds();
                StockDiarySqlite stockSqlite = new StockDiarySqlite(db);
                valuationMap = stockSqlite.getStockStatus(ids);
                if (valuationMap != null) {
                    HashMap prices = stockSqlite.groupByProduct(ids);
                    HashSet cancelingDocs = new TableSqlite(db, (byte) 5).getCancelingDocumentIds();
                    StockValuationReport report = StockValuationReport.build(valuationMap, prices, cancelingDocs);

                    ScriptEngine eng = new ScriptEngine();
                    StockPrintModel printModel = new StockPrintModel(deviceName, printFormat, valuationMap);
                    // The template reads these values by their key names, so renaming a key breaks
                    // any template that uses it.
                    eng.put("header", printModel.getIhf().header());
                    eng.put("report", printModel.getStockStatus());
                    eng.put("lines", report.getLines());
                    eng.put("totalValue", report.printTotalValue());
                    eng.put("date", printModel.getDate());
                    eng.put("deviceName", deviceName);
                    eng.put("officeName", officeName);
                    // Clearing first keeps repeated onResume calls from stacking several previews
                    // in the canvas.
                    canvasLayout.removeAllViews();
                    LinearPreviewer canvas = new LinearPreviewer(activity.getLayoutInflater(), canvasLayout);
                    // Surrounding whitespace is stripped from the evaluated template before it is
                    // parsed and drawn into the canvas.
                    String parsed = eng.eval(reportTemplate).trim();
                    new ReceiptXmlParser(canvas, activity).parse(canvas, parsed);
                }
            } catch (ScriptEvalException | ReceiptException ex) {
                // Template evaluation and markup errors show a toast and are logged; any other
                // exception below is only logged.
                StringUtils.prepareToast(Toast.makeText(activity, com.garbevo.takuin.app.R.string.report_parsing_error, Toast.LENGTH_LONG)).show();
                Log.e("StockStatusPreview", "printStockStatus", ex);
            } catch (Exception ex) {
                Log.e("StockStatusPreview", "printStockStatus", ex);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Save and reload come from a menu inflated before this method runs, and are hidden while
        // this fragment is shown.
        MenuItem save = menu.findItem(com.garbevo.takuin.app.R.id.action_save);
        MenuItem reload = menu.findItem(com.garbevo.takuin.app.R.id.action_reload);
        save.setVisible(false);
        reload.setVisible(false);

        // Print gets order 4 and is always shown in the action bar with the printer icon.
        MenuItem printItem = menu.add(Menu.NONE, com.garbevo.takuin.app.R.id.action_print, 4, com.garbevo.takuin.app.R.string.action_print);
        printItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        printItem.setIcon(com.garbevo.takuin.app.R.drawable.printer_blue);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.garbevo.takuin.app.R.layout.fragment_invoice_preview, container, false);
        canvasLayout = view.findViewById(com.garbevo.takuin.app.R.id.canvas);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the header travels in the intent; the service picks the job by the action string,
        // and work is queued under job id 1000. A SecurityException is swallowed and the item
        // still counts as handled.
        if (id == com.garbevo.takuin.app.R.id.action_print) {
            Context context = requireContext();
            String header = printFormat.header();
            ArrayList lines = TicketPrintService.offerLines;
            Intent intent = new Intent(context, TicketPrintService.class);
            intent.putExtra("header", header);
            intent.setAction("services.action.PRINT_STOCK_STATUS");
            try {
                JobIntentService.enqueueWork(context, TicketPrintService.class, 1000, intent);
            } catch (SecurityException ignore) {}
            return true;
        }
        // Returning false lets other handlers process items this fragment does not handle.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The helper is closed when the try block ends, so the database is used only while
        // rendering.
        try (TakuinDatabaseHandler helper = new TakuinDatabaseHandler(requireActivity())) {
            printStockStatus(helper.getReadableDatabase());
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        Activity activity = requireActivity();
        UserPreferences userPrefs = new UserPreferences(activity);
        try (TakuinDatabaseHandler helper = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = helper.getReadableDatabase();
            // printFormat is read again by the print menu item, so that item relies on this method
            // having run first.
            printFormat = new InvoicePrintFormatModel(db, userPrefs.isDemoActive());
            deviceName = userPrefs.getDeviceNumber();
            officeName = userPrefs.getOfficeName();
            valuationMap = new HashMap();
            try {
                ResourceSqlite sqlite = new ResourceSqlite(db);
                // A missing resource shows a toast and clears the template, while an exception
                // shows a different toast and leaves the template as it was.
                ResourceModel resource = sqlite.get("print_stock_report");
                if (resource == null) {
                    StringUtils.prepareToast(Toast.makeText(activity, com.garbevo.takuin.app.R.string.no_stock_report_template, Toast.LENGTH_LONG)).show();
                    reportTemplate = "";
                }
                else reportTemplate = resource.getContent();
            } catch (Exception ex) {
                StringUtils.prepareToast(Toast.makeText(activity, com.garbevo.takuin.app.R.string.resource_fetch_error, Toast.LENGTH_LONG)).show();
            }
        }
    }
}
