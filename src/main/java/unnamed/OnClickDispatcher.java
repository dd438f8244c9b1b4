/*
 * Dialog button handler that runs one of six actions, chosen by mode, with target and argument
 * cast to the types that action needs, so a wrong pairing fails with ClassCastException. Modes 0
 * and 2 build delete-working-time requests through the fiscal XML builder and queue them on
 * SignService, mode 1 saves a tip, mode 3 renders a product's stock card report for printing, mode
 * 4 queues a print job, and any other mode cancels a stock document. Failures are logged and, in
 * most modes, reported with a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.InvoicePreview_Fragment;
import com.garbevo.takuin.app.fragments.Report_Fragment;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.StockCardReport;
import com.garbevo.takuin.app.model.StockDocumentModel;
import com.garbevo.takuin.app.model.TipModel;
import com.garbevo.takuin.app.sales.TicketInfo;
import com.garbevo.takuin.app.sales.TipInfo;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuin.app.services.TicketPrintService;
import com.garbevo.takuinsharedlib.model.RoleModel;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Scanner;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public final class OnClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Selects the action in onClick: 0 to 4 each have their own case, and every other value runs
     * the stock document cancellation.
     */
    public final byte mode;
    public final Object target;
    public final Object argument;

    public OnClickDispatcher(Object target, Object argument, byte mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Mode 1: target must be an InvoicePreview_Fragment and argument the EditText holding the tip
     * amount. Empty or blank text skips everything except hiding the keyboard.
     */
    private final void saveTip(DialogInterface dialogInterface, int i) {
        InvoicePreview_Fragment invoicePreview_Fragment = (InvoicePreview_Fragment) this.target;
        EditText editText = (EditText) this.argument;
        SimpleDateFormat simpleDateFormat = InvoicePreview_Fragment.dateFormat;
        String text = editText.getText().toString();
        if (!text.trim().isEmpty()) {
            Scanner scanner = new Scanner(text);
            try {
                // Only the first whitespace-separated token is parsed: 12.5 EUR gives 12.5, while
                // a comma decimal such as 12,5 throws NumberFormatException and shows the illegal
                // price toast.
                double parseDouble = Double.parseDouble(scanner.next());
                Context requireContext = invoicePreview_Fragment.requireContext();
                // The tip carries the current time, the amount, ticket details built from the
                // fragment's receipt, ticket and payment, and the fragment's payment type code;
                // the request text is built from it before any database work.
                TicketInfo buildTicketInfo = SalesActivity.buildTicketInfo(requireContext, invoicePreview_Fragment.receipt, invoicePreview_Fragment.ticket, invoicePreview_Fragment.payment);
                TipInfo tipInfo = new TipInfo(new Date(), parseDouble, buildTicketInfo, invoicePreview_Fragment.paymentTypeCode);
                String tipRequest = UiUtils2.documentToString(WorkspaceHolder.getScriptInstance().getSignatureKey().buildTipRequest(tipInfo, WorkspaceHolder.getScriptInstance().getSignature()));
                // The one-element array and the payload object are handed to InsertTipTransaction;
                // after the commit savedTip[0] is read as the stored tip, and payload is what gets
                // uploaded.
                TipModel[] savedTip = new TipModel[1];
                JsonObject payload = new JsonObject();
                boolean committed;
                // Try-with-resources closes the database handler before signing and upload start.
                try (TakuinDatabaseHandler takuinDatabaseHandler = new TakuinDatabaseHandler(requireContext)) {
                    SqliteUnitOfWork unitOfWork = new SqliteUnitOfWork(takuinDatabaseHandler);
                    unitOfWork.startTransaction(new InsertTipTransaction(invoicePreview_Fragment, unitOfWork, savedTip, tipRequest, payload, tipInfo));
                    committed = unitOfWork.commit();
                }
                // A failed commit or a missing stored tip both count as not saved: a warning is
                // logged, a toast shown, and the signing and upload below are skipped.
                if (!committed || savedTip[0] == null) {
                    Log.w("InvoicePreview", "Napojnica nije spremljena za račun " + invoicePreview_Fragment.receipt.getId() + " (osoba računa: " + invoicePreview_Fragment.receipt.getPerson() + ")");
                    UiUtils2.makeToast(requireContext, R.string.tip_not_saved, 1, 2).show();
                }
                if (committed && savedTip[0] != null) {
                    String tipId = savedTip[0].getId();
                    // Signing is queued as a TIP job for the stored tip id with delayed set to
                    // false.
                    Intent intent = new Intent(requireContext, SignService.class);
                    intent.setAction("services.action.TIP");
                    intent.putExtra("tip", tipId);
                    intent.putExtra("delayed", false);
                    SignService.enqueueSignJob(requireContext, intent);
                    UserPreferences userPreferences = new UserPreferences(requireContext);
                    // Uploading is skipped for deactivated devices and in demo mode
                    if (!userPreferences.isDeviceDeactivated() && !userPreferences.isDemoActive()) {
                        HTTPService httpService = new HTTPService(requireContext);
                        try {
                            // The upload listener receives the saved tip id; upload exceptions are
                            // only logged and do not undo the saved tip.
                            httpService.postDataToServer(null, "uploadTips.php", payload, new SyncUploadListener(new String[]{savedTip[0].getId()}, (byte) 1));
                        } catch (Exception e) {
                            Log.e("TIPS", "Greška pri slanju podataka na server", e);
                        }
                    }
                }
                // Logged whether or not the tip was saved.
                Log.d("InvoicePreview", "Tip value: " + parseDouble);
            } catch (NumberFormatException e) {
                StringUtils.styleToast(Toast.makeText(invoicePreview_Fragment.requireContext(), R.string.illegal_price_value, 1)).show();
            } catch (FiscalException | InvalidKeyException | IOException | ParserConfigurationException | SAXException | SignatureException | TransformerException e) {
                StringUtils.styleToast(Toast.makeText(invoicePreview_Fragment.requireContext(), e.getLocalizedMessage(), 1)).show();
            }
        }
        // Also runs after either catch handler, and needs the fragment's context to be an Activity
        // because of the cast.
        UiUtils2.hideKeyboard((Activity) invoicePreview_Fragment.requireContext());
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte mode = this.mode;
        Object argument = this.argument;
        Object target = this.target;
        switch (mode) {
            case 0:
                // Mode 0: the option's name is sent as the single item of the second list, with
                // the first list null and the OIB taken from UserPreferences; any failure is only
                // logged, with no toast.
                ExceptionsFragment exceptionsFragment = (ExceptionsFragment) target;
                OptionSettings optionSettings = (OptionSettings) argument;
                try {
                    String deleteRequest = UiUtils2.documentToString(WorkspaceHolder.getScriptInstance().getSignatureKey().buildDeleteWorkingTimeRequest(null, Collections.singletonList(optionSettings.name), new UserPreferences(exceptionsFragment.requireContext()).getOIB()));
                    SignService.enqueueWorkingHoursRequest(exceptionsFragment.requireContext(), "services.action.DELETE_WORKING_HOURS", deleteRequest);
                } catch (Exception e) {
                    Log.e("Exceptions_Fragment", "Error deleting exception", e);
                }
                return;
            case 1:
                saveTip(dialogInterface, i);
                return;
            case 2:
                // Mode 2: like mode 0, but the entry's dateFrom goes in the first list, the second
                // list is null and the OIB comes from the fragment; failures also show a toast.
                WorkingHoursFragment workingHoursFragment = (WorkingHoursFragment) target;
                WorkingHoursEntry workingHoursEntry = (WorkingHoursEntry) argument;
                try {
                    FiscalXmlBuilder fiscalXmlBuilder = WorkspaceHolder.getScriptInstance().getSignatureKey();
                    String oib = workingHoursFragment.getOib();
                    ArrayList entryIds = new ArrayList<>();
                    entryIds.add(workingHoursEntry.dateFrom);
                    String hoursRequest = UiUtils2.documentToString(fiscalXmlBuilder.buildDeleteWorkingTimeRequest(entryIds, null, oib));
                    SignService.enqueueWorkingHoursRequest(workingHoursFragment.requireContext(), "services.action.DELETE_WORKING_HOURS", hoursRequest);
                } catch (Exception e) {
                    Log.e("RegularHours_Fragment", "Error building delete request", e);
                    UiUtils2.makeToast(workingHoursFragment.requireContext(), workingHoursFragment.getString(R.string.working_hours_no_network), 1, 3).show();
                }
                return;
            case 3:
                Report_Fragment report_Fragment = (Report_Fragment) target;
                // Mode 3: argument is the list the dialog showed, and i, the clicked position,
                // selects the product.
                ProductModel productModel = (ProductModel) ((ArrayList) argument).get(i);
                FragmentActivity requireActivity = report_Fragment.requireActivity();
                // Passed to UpdateResponseTask; element 0 is read after renderStockReport returns.
                StockCardReport[] stockCardReports = new StockCardReport[1];
                View inflate = View.inflate(requireActivity, R.layout.fragment_invoice_preview, null);
                String renderStockReport = report_Fragment.renderStockReport((LinearLayout) inflate.findViewById(R.id.canvas), "print_stock_card", new UpdateResponseTask(report_Fragment, stockCardReports, productModel, (byte) 7));
                // A null render result ends the click silently; a missing or empty report shows a
                // toast instead of the print dialog.
                if (renderStockReport != null) {
                    StockCardReport stockCardReport = stockCardReports[0];
                    if (stockCardReport != null && !stockCardReport.isEmpty()) {
                        report_Fragment.showPrintDialog(inflate, renderStockReport, report_Fragment.getString(R.string.stock_card_report) + " " + productModel.getName());
                    } else {
                        UiUtils2.makeToast(requireActivity, R.string.report_empty, 1, 1).show();
                    }
                }
                return;
            case 4:
                // Mode 4: target supplies the context and argument is the report string queued for
                // printing.
                FragmentActivity fragmentActivity = (FragmentActivity) target;
                String str = (String) argument;
                DecimalFormat decimalFormat = StockDocumentsFragment.decimalFormat;
                TicketPrintService.enqueuePrintReport(fragmentActivity, str);
                return;
            default:
                StockDocumentsFragment stockDocumentsFragment = (StockDocumentsFragment) target;
                StockDocumentModel stockDocumentModel = (StockDocumentModel) argument;
                DecimalFormat decimalFormat2 = StockDocumentsFragment.decimalFormat;
                // Default mode: the database helper is opened with try-with-resources and closed
                // before reloadDocuments runs.
                try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(stockDocumentsFragment.requireActivity())) {
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    TableSqlite tableSqlite = new TableSqlite(writableDatabase, (byte) 5);
                    boolean hasEditPermission = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().point, "com.garbevo.takuin.app.activities.StockActivity");
                    boolean stornoAllowed = false;
                    // Without edit permission for StockActivity the eligibility queries are
                    // skipped and the cancellation is refused.
                    if (hasEditPermission) {
                        HashSet canceledStockDocumentIds = tableSqlite.getCanceledStockDocumentIds();
                        HashSet reason5StockDocumentIds = tableSqlite.getReason5StockDocumentIds();
                        HashSet unlinkedStockDocumentIds = tableSqlite.getUnlinkedStockDocumentIds();
                        String lastStorno = tableSqlite.getLastReason5StockDocumentDate();
                        // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss form; any other
                        // stored text throws IllegalArgumentException, which the outer catch turns
                        // into the failed toast.
                        stornoAllowed = !StockDocumentsFragment.isStornoBlocked(stockDocumentModel, canceledStockDocumentIds, reason5StockDocumentIds, unlinkedStockDocumentIds, lastStorno != null ? Timestamp.valueOf(lastStorno) : null);
                    }
                    // A refusal returns before the reload, so the shown list stays as it was.
                    if (!stornoAllowed) {
                        Log.w("StockDocumentsBrowse", "postStorno() refused: " + (!hasEditPermission ? "lacks edit permission for StockActivity" : "ineligible (already cancelled, is itself a storno, carries a NEW_YEAR line, has no lines, or belongs to a closed year)") + " - " + stockDocumentModel.getID());
                        UiUtils2.makeToast(stockDocumentsFragment.requireActivity(), R.string.stock_storno_failed, 1, 3).show();
                        return;
                    }
                    // The cancellation is stamped with the current time.
                    tableSqlite.insertCancellation(stockDocumentModel, new Timestamp(System.currentTimeMillis()));
                    UiUtils2.makeToast(stockDocumentsFragment.requireActivity(), R.string.stock_storno_done, 0, 1).show();
                } catch (Exception e) {
                    Log.e("StockDocumentsBrowse", "postStorno()", e);
                    UiUtils2.makeToast(stockDocumentsFragment.requireActivity(), R.string.stock_storno_failed, 1, 3).show();
                    // Errors also return before the reload, so only a successful insert refreshes
                    // the document list.
                    return;
                }
                stockDocumentsFragment.reloadDocuments();
                return;
        }
    }
}
