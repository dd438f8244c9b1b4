/*
 * Shows one stored receipt as a rendered invoice and offers actions on it through the options
 * menu: reprint, cancellation, customer assignment, tip, payment-type change, upload and mailing.
 * loadReceipt reads the receipt, its ticket and its payment from the local SQLite database, and
 * first computes and stores a signature code (zk) when the receipt has none. printInvoice prefers
 * a stored snapshot found through ReprintState and otherwise falls back to renderTicket, which
 * evaluates the "print_ticket" script resource and parses its output into the layout. Two
 * broadcast receivers, registered in onResume and unregistered in onPause, re-render the view. One
 * reacts to incoming messages; the other reacts to receipt data changes and also stores the
 * regenerated content in the receipt log and uploads it. Which menu items are shown depends on the
 * fiscalization preferences, the receipt date, the customer and the payment type.
 */
package com.garbevo.takuin.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ReceiptLogUploadListener;
import com.garbevo.takuin.app.io.ReceiptsUploadListener;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.PartnerModel;
import com.garbevo.takuin.app.model.ReceiptLogModel;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.sales.TicketInfo;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuin.app.services.TicketPrintService;
import com.garbevo.takuinsharedlib.model.PaymentModel;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.ButtonClickListener;
import unnamed.ChooseNameClickListener;
import unnamed.DialogCancelClickListener;
import unnamed.DialogCancelListener;
import unnamed.DialogClickAction2;
import unnamed.DismissHandler;
import unnamed.InvoicePreviewFragment;
import unnamed.Logger4;
import unnamed.LinearPreviewer;
import unnamed.OnClickDispatcher;
import unnamed.PartnerDialog;
import unnamed.ReceiptException;
import unnamed.ReceiptXmlParser;
import unnamed.ReprintState;
import unnamed.RenderException;
import unnamed.StringUtils;
import unnamed.TableSqlite;
import unnamed.UiUtils2;
import unnamed.WorkspaceHolder;

/**
 * The receipt, ticket and payment fields stay null until loadReceipt succeeds, and most menu
 * handlers use them directly, so they expect a receipt id from the "invoice" intent extra or from
 * saved state.
 */
public class InvoicePreview_Fragment extends InvoicePreviewFragment {

    public ReceiptModel receipt;
    public TicketModel ticket;
    public PaymentModel payment;
    public RefreshReceiver refreshReceiver;
    public ReceiptDataChangedReceiver receiptDataChangedReceiver;
    /**
     * Created in the constructor because it needs this fragment. One instance is shared by the
     * radio buttons of both the tip dialog and the payment-type dialog.
     */
    public final ButtonClickListener paymentTypeClickListener;
    public MenuItem tipMenuItem = null;
    /**
     * The payment-type dialog resets this each time it opens to the code of the button it
     * preselects ("G" or "K"). That way a value exists even if the user presses OK without
     * clicking a radio button.
     */
    public String paymentTypeCode = "G"; //default payment type code (gotovina)
    /**
     * Used both for the same-day check in isToday and, joined with timeFormat and a literal "T",
     * for the timestamp that goes into the signed data in loadReceipt, shaped like
     * dd.MM.yyyyTHH:mm:ss.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public InvoicePreview_Fragment() {
        this.paymentTypeClickListener = new ButtonClickListener(this, (byte) 2);
    }

    @Override
    public void editMenuItemsImages(MenuItem item) {
        // Enabled only when the role of the current point has edit permission for
        // "InvoiceBrowserActivity". A disabled icon is greyed with a zero-saturation color matrix,
        // and the enabled branch clears the filter so an icon greyed earlier returns to color.
        boolean enabled = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().point, "InvoiceBrowserActivity");
        item.setEnabled(enabled);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrix = new ColorMatrixColorFilter(matrix);
        if (!enabled) {
            Drawable mailIcon = item.getIcon();
            if (mailIcon != null) mailIcon.setColorFilter(colorMatrix);
        } else {
            Drawable mailIcon = item.getIcon();
            if (mailIcon != null) mailIcon.setColorFilter(null);
        }
    }

    /**
     * Provjerava je li od unesenog datuma prošlo 48 ili više sati.
     *
     * @param date datum od kojeg se mjeri vrijeme
     * @return true ako je prošlo 48 ili više sati
     */
    public boolean isTooLate(Date date) {
        // Exactly 48 hours counts as too late, so the tip action in onCreateOptionsMenu is
        // disabled from that point on, while a receipt 47 hours old still allows a tip.
        return UiUtils2.differenceIn(date, new Date(), TimeUnit.HOURS) >= 48L;
    }

    @Override
    public final void setupCustomerItem(MenuItem item) {
        // The customer item is kept in tipMenuItem. The item is shown only while the receipt has
        // no customer, so the receipt must already be loaded.
        tipMenuItem = item;
        item.setVisible(this.receipt.getCustomer() == null);
    }

    @Override
    public final void setupPaymentTypeItem(MenuItem item) {
        // Changing the payment type is only offered for receipts dated today, as judged by
        // isToday.
        item.setVisible(isToday());
    }

    @Override
    public final void setupMailItem(MenuItem item) {
        item.setVisible(true);
    }

    @Override
    public final void setupTipItem(MenuItem item) {
        item.setVisible(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items looked up by id below may not be present in the menu, which is why every findItem
        // result is null-checked. The upload item is always added and always shown as an action.
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem uploadMenuItem = menu.add(0, R.id.action_upload, 3, R.string.upload_receipt);
        uploadMenuItem.setIcon(R.drawable.upload);
        uploadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        FragmentActivity activity = requireActivity();
        UserPreferences preferences = new UserPreferences(activity);
        boolean fiscalizationEnabled = preferences.hasFiskalization();
        // Both conditions must hold: with hasFiskalization true but isFiscalizationDisabled also
        // true, the tip, payment-type and R1 items are hidden.
        boolean fiscalization = fiscalizationEnabled && !preferences.isFiscalizationDisabled();

        MenuItem itemTip = menu.findItem(R.id.action_tip);
        if (!fiscalization) {
            // hide fiskalization menu items when disabled
            if (itemTip != null) itemTip.setVisible(false);
            MenuItem itemPayment = menu.findItem(R.id.action_payment_type);
            if (itemPayment != null) itemPayment.setVisible(false);
            MenuItem itemR1 = menu.findItem(R.id.action_R1);
            if (itemR1 != null) itemR1.setVisible(false);
        } else {
            if (itemTip != null) {
                // Tip stays disabled unless the receipt is loaded, is younger than 48 hours and
                // has no tip recorded yet. The database helper is closed as soon as the check
                // finishes.
                boolean isTip = false;
                if (this.receipt != null) {
                    if (!isTooLate(receipt.getDate())) {
                        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(activity)) {
                            SQLiteDatabase db = dbHandler.getWritableDatabase();
                            isTip = !new TableSqlite(db, (byte) 11).hasTipForReceipt(this.receipt.getId());
                        }
                    }
                }
                itemTip.setEnabled(isTip);
            }
            MenuItem itemR1 = menu.findItem(R.id.action_R1);
            if (itemR1 != null && this.receipt != null) {
                // R1 is offered only when the receipt has no customer (null or empty), its payment
                // code is not "T" and it is dated today. A card payment made today with no
                // customer shows it; a "T" payment never does.
                boolean isR1 = this.receipt.getCustomer() == null || this.receipt.getCustomer().isEmpty();
                if (isR1 && this.payment != null && "T".equals(UiUtils2.toPaymentCode(this.payment.getType())))
                    isR1 = false;
                itemR1.setVisible(isR1 && this.isToday());
            }
        }
    }


    /**
     * @param item selected menu item
     * @return Click processing status. Return true to consume event, otherwise return false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = requireActivity();
        if (item.getItemId() == R.id.action_print) {
            // Printing is only enqueued here; the counter update below runs whether or not the
            // print later succeeds.
            TicketPrintService.enqueuePrintTicket(activity, receipt.getId(), null);

            // bump the reprint counter of the matching receipt log
            String zk = receipt.getZk();
            // Receipts without a zk have no matching log, so nothing is counted for them.
            if (zk != null) {
                try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(activity)) {
                    SQLiteDatabase db = dbHandler.getWritableDatabase();
                    TableSqlite tableSqlite = new TableSqlite(db, (byte) 3);
                    ReceiptLogModel log = tableSqlite.getReceiptLog(zk);
                    if (log != null) {
                        // The log is incremented, saved locally and then posted as JSON to
                        // uploadReceiptLog.php, with its zk passed to the upload listener.
                        log.setCounter(log.getCounter() + 1);
                        tableSqlite.updateReceiptLog(log);
                        // push the updated log to the server
                        HTTPService httpService = new HTTPService(activity);
                        httpService.postDataToServer(null, "uploadReceiptLog.php",
                              log.toJson(), new ReceiptLogUploadListener(new String[]{log.getZk()}));
                    } else {
                        Log.w("InvoicePreview",
                              "ReceiptLog not found for zk=" + zk);
                    }
                }
            }

            return true;
        } else if (item.getItemId() == R.id.action_cancellation) {
            // Opens SalesActivity with the receipt id and the current user's id, and clears the
            // task so the preview is not left on the back stack. Returning false leaves the event
            // unconsumed, as in every branch except print.
            Intent cancellationIntent = new Intent(activity, SalesActivity.class);
            cancellationIntent.putExtra("receipt", receipt.getId());
            cancellationIntent.putExtra("user", ((PersonModel) WorkspaceHolder.getScriptInstance().paint).getId());
            cancellationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(cancellationIntent);
            return false;
        } else if (item.getItemId() == R.id.action_R1) {
            // The dialog cannot be dismissed by back or by touching outside; whatever the user
            // chose is handled when it closes, by DismissHandler, which holds this fragment and
            // the dialog.
            Dialog dlg = new PartnerDialog(activity);
            dlg.setCancelable(false);
            dlg.setOnDismissListener(new DismissHandler(this, dlg, activity, (byte) 0));
            dlg.show();
            return false;
        } else if (item.getItemId() == R.id.action_tip) {
            Context context = requireContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View tipsLayout = inflater.inflate(R.layout.tips_layout, null);
            AlertDialog.Builder tipsBuilder = new AlertDialog.Builder(context);
            tipsBuilder.setView(tipsLayout);
            final EditText etTip = tipsLayout.findViewById(R.id.etValue);
            RadioGroup radioPaymentType = tipsLayout.findViewById(R.id.radioPaymentType);
            RadioButton radioCash = tipsLayout.findViewById(R.id.radioCash);
            radioCash.setOnClickListener(paymentTypeClickListener);
            RadioButton radioCard = tipsLayout.findViewById(R.id.radioCards);
            radioCard.setOnClickListener(paymentTypeClickListener);
            int crdBtnId = radioCard.getId();
            int csBtnId = radioCash.getId();
            // Payment type 2 preselects the card button and any other type preselects cash, so the
            // tip is recorded against the receipt's own payment method by default.
            if (this.payment.getType() == 2) {
                radioPaymentType.check(crdBtnId);
            } else {
                radioPaymentType.check(csBtnId);
            }
            // The tip defaults to "0.00" and is fully selected, so typing replaces it instead of
            // appending. The OK handler is given the EditText so it can read the amount.
            etTip.setText("0.00");
            etTip.selectAll();
            tipsBuilder.setCancelable(false)
                  .setPositiveButton(R.string.label_ok, new OnClickDispatcher(this, etTip, (byte) 1))
                  .setNegativeButton(R.string.cancel,
                        new DialogCancelClickListener((byte) 0));
            Dialog tipDialog = tipsBuilder.create();
            Window window = tipDialog.getWindow();
            // Opens the soft keyboard together with the dialog, so the amount can be typed at
            // once.
            if (window != null)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            tipDialog.show();
            return false;
        } else if (item.getItemId() == R.id.action_payment_type) {
            Context context = requireContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View paymentTypeLayout = inflater.inflate(R.layout.payment_type_layout, null);
            AlertDialog.Builder paymentTypeBuilder = new AlertDialog.Builder(context);
            paymentTypeBuilder.setView(paymentTypeLayout);
            RadioGroup radioPaymentType = paymentTypeLayout.findViewById(R.id.radioPaymentType);
            RadioButton radioCash = paymentTypeLayout.findViewById(R.id.radioCash);
            radioCash.setOnClickListener(paymentTypeClickListener);
            RadioButton radioCard = paymentTypeLayout.findViewById(R.id.radioCards);
            radioCard.setOnClickListener(paymentTypeClickListener);
            RadioButton radioTransactions = paymentTypeLayout.findViewById(R.id.radioBank);
            radioTransactions.setOnClickListener(paymentTypeClickListener);
            // disable transactions button if has receipt customer
            if (this.receipt != null && this.receipt.getCustomer() != null && !this.receipt.getCustomer().isEmpty())
                radioTransactions.setEnabled(false);
            // The dialog preselects a different type than the current one and disables the current
            // type's button. Type 2, which the tip dialog also maps to card, moves to cash; "T"
            // moves to cash; anything else moves to card.
            if (this.payment.getType() == 2) {
                radioPaymentType.check(radioCash.getId());
                paymentTypeCode = "G";
                radioCard.setEnabled(false);
            } else if ("T".equals(UiUtils2.toPaymentCode(this.payment.getType()))) {
                radioPaymentType.check(radioCash.getId());
                paymentTypeCode = "G";
                radioTransactions.setEnabled(false);
            } else {
                radioPaymentType.check(radioCard.getId());
                paymentTypeCode = "K";
                radioCash.setEnabled(false);
            }
            paymentTypeBuilder.setCancelable(false)
                  .setPositiveButton(R.string.label_ok, new DialogClickAction2(this, (byte) 6))
                  .setNegativeButton(R.string.cancel,
                        new DialogCancelClickListener((byte) 1));
            AlertDialog alert = paymentTypeBuilder.create();
            alert.show();
            return false;
        } else if (item.getItemId() == R.id.action_upload) {
            // The receipt JSON is built from the database and posted to uploadReceipt.php, with
            // the receipt id handed to the upload listener.
            try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(activity)) {
                SQLiteDatabase db = dbHandler.getWritableDatabase();
                HTTPService httpService = new HTTPService(activity);
                httpService.postDataToServer(null, "uploadReceipt.php",
                      httpService.createJsonReceipt(db, receipt.getId()),
                      new ReceiptsUploadListener(new String[]{receipt.getId()}));
                return false;
            }
        } else if (item.getItemId() == R.id.action_mail) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.email_address));
            @SuppressLint("InflateParams") android.view.View layout = View.inflate(activity, R.layout.mail_address_view, null);
            final EditText mailAddress = layout.findViewById(R.id.etAddress);

            builder.setCancelable(false).setView(layout).setIcon(R.drawable.mail_send)
                  // Do nothing here because we override this button later to change the close behavior.
                  // However, we still need this because on older versions of Android unless we
                  // pass a handler the button doesn't get instantiated
                  .setPositiveButton(getString(R.string.mail_send),
                        new DialogCancelClickListener((byte) 9))
                  .setNegativeButton(R.string.cancel,
                        new DialogCancelClickListener((byte) 9));
            final android.app.AlertDialog dialog = builder.create();
            dialog.show();

            //Overriding the handler immediately after show so the dialog is not closed automatically
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                  new ChooseNameClickListener(this, mailAddress, activity, dialog, (byte) 1));
        }
        // The mail branch and unknown items end here, leaving the event unconsumed.
        return false;
    }

    @Override
    public void onPause() {
        // Each receiver is unregistered and nulled. Because onResume creates fresh ones every
        // time, register and unregister calls stay paired across repeated pause/resume cycles, and
        // the null guard keeps a receiver from being unregistered twice.
        if (refreshReceiver != null) {
            requireActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (receiptDataChangedReceiver != null) {
            requireActivity().unregisterReceiver(receiptDataChangedReceiver);
            receiptDataChangedReceiver = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshReceiver = new RefreshReceiver();
        IntentFilter iF = new IntentFilter("com.garbevo.takuin.intent.action.MESSAGE_RECEIVED");
        // With RECEIVER_NOT_EXPORTED, only broadcasts from inside the app reach this receiver.
        ContextCompat.registerReceiver(requireActivity(), refreshReceiver, iF, ContextCompat.RECEIVER_NOT_EXPORTED);
        // listen for receipt data changes so this fragment regenerates the printed invoice
        receiptDataChangedReceiver = new ReceiptDataChangedReceiver();
        IntentFilter rdF = new IntentFilter("com.garbevo.takuin.app.services.action.RECEIPT_DATA_CHANGED");
        // An intent matches only if the filter holds every category the intent carries, so adding
        // DEFAULT also accepts change broadcasts sent with that category.
        rdF.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        ContextCompat.registerReceiver(requireActivity(), receiptDataChangedReceiver, rdF, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the id is saved; onViewCreated reloads everything else from the database under the
        // same "invoice" key.
        if (receipt != null) {
            outState.putString("invoice", receipt.getId());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        android.app.Activity activity = requireActivity();
        String receiptId = null;
        // Saved state takes precedence over intent extras, so a recreated fragment shows the
        // receipt it had before.
        if (savedInstanceState != null) {
            receiptId = savedInstanceState.getString("invoice");
        } else {
            Bundle args = activity.getIntent().getExtras();
            if (args != null) {
                receiptId = args.getString("invoice");
            }
        }
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();
            loadReceipt(db, receiptId);
        }
    }

    /**
     * A null id does nothing and leaves the previous fields as they were. Any exception is logged
     * and swallowed, so the fields can end up partly updated, for example a new receipt but the
     * old payment.
     */
    public final void loadReceipt(SQLiteDatabase db, String receiptId) {
        if (receiptId != null) {
            try {
                TableSqlite tableSqlite = new TableSqlite(db, (byte) 4);
                this.receipt = tableSqlite.getReceipt(receiptId);
                TableSqlite ticketTable = new TableSqlite(db, (byte) 10);
                this.ticket = ticketTable.getTicket(receiptId);
                PaymentSqlite paymentTable = new PaymentSqlite(db);
                this.payment = paymentTable.getByReceipt(receiptId);
                // A missing zk is created by signing oib + timestamp + ticket number + office +
                // device number + total. For ticket id 7 and a total of 12.5, the data ends with
                // the timestamp, then "7", the office, the device number and "12.50". The code is
                // stored and the receipt re-read so getZk returns it.
                if (this.receipt.getZk() == null) {
                    Activity a = requireActivity();
                    UserPreferences userPreferences = new UserPreferences(a);
                    String oib = userPreferences.getOIB();
                    String deviceId = userPreferences.getDeviceNumber();
                    String office = userPreferences.getOfficeName();
                    String timeStamp = dateFormat.format(this.receipt.getDate()) + "T" + timeFormat.format(this.receipt.getDate());
                    TicketInfo ticketInfo = SalesActivity.buildTicketInfo(a, this.receipt, this.ticket, this.payment);
                    // US locale with exactly two decimals and no grouping turns 1234.5 into
                    // "1234.50", not "1,234.50", so the signed string does not depend on the
                    // device locale.
                    java.text.NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    nf.setMinimumFractionDigits(2);
                    nf.setMaximumFractionDigits(2);
                    nf.setGroupingUsed(false);
                    String totalAmount = nf.format(ticketInfo.getTotal());
                    String ticketNumber = String.valueOf(ticketInfo.getTicketId());
                    String data = oib + timeStamp + ticketNumber + office + deviceId + totalAmount;
                    String zk = WorkspaceHolder.getScriptInstance().getSignature().signData(data);
                    tableSqlite.updateReceiptZk(this.receipt.getId(), zk);
                    this.receipt = tableSqlite.getReceipt(receiptId);
                }
            } catch (Exception e) {
                Logger4.logError("takuin.InvoicePreviewFragment", "getTicketInfo()", e, 6, requireContext());
            }
        }
    }

    @Override
    public String printInvoice(Activity a, LinearLayout layout, String receiptId, int columnCount) {
        // Reprint serves the stored receipt log snapshot; without a usable one the
        // ticket is rendered locally from the print_ticket script.
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(a)) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            loadReceipt(db, receiptId);
            // The snapshot is looked up by the receipt's jir and zk. A snapshot that parses is
            // returned unchanged. If it fails to parse, the partly filled layout is cleared, a
            // warning is shown and a fresh render follows.
            ReprintState state = ReprintState.load(db, receipt.getJir(), receipt.getZk());
            String saved = (String) state.xml;
            if (saved != null) {
                try {
                    LinearPreviewer previewer = new LinearPreviewer(a.getLayoutInflater(), layout, columnCount);
                    ReceiptXmlParser receiptParser = new ReceiptXmlParser(previewer, a);
                    receiptParser.parse(previewer, saved);
                    return saved;  // frozen snapshot
                } catch (Exception ex) {
                    Logger4.logError("takuin.InvoicePreviewFragment", "printInvoice(frozen)", ex, 6, requireContext());
                    layout.removeAllViews(); // fall through to a fresh render below
                }
                // the stored snapshot can't be rendered -- warn that a fresh render is shown
                UiUtils2.makeToast(a, R.string.reprint_regenerated_warning, Toast.LENGTH_LONG, 2).show();
            } else if (state.regenerated || state.pending) {
                // Without a snapshot, a warning is still shown when the state is marked
                // regenerated or pending, because the user then sees a fresh render rather than a
                // stored one.
                UiUtils2.makeToast(a, R.string.reprint_regenerated_warning, Toast.LENGTH_LONG, 2).show();
            }
            // render locally from the print_ticket script
            return renderTicket(db, a, layout, columnCount);
        } catch (Exception e) {
            Logger4.logError("takuin.InvoicePreviewFragment", "printInvoice()", e, 6, requireContext());
            // Any failure, including one thrown by renderTicket, is logged, and the method returns
            // null instead of content.
            return null;
        }
    }

    public final boolean isToday() {
        // Compares day strings in the default time zone, so any time on the same calendar day
        // counts. A receipt with a null date is never today, and the receipt itself must be
        // loaded.
        Timestamp invoiceDate = this.receipt.getDate();
        Date today = Calendar.getInstance().getTime();
        if (invoiceDate != null) {
            String invoiceDateStr = dateFormat.format(invoiceDate);
            String todayStr = dateFormat.format(today);
            return invoiceDateStr.equals(todayStr);
        }
        return false;
    }

    /**
     * Regenerates the ticket content locally using the print_ticket script and
     * stores it into the receipt log, which is then uploaded to the server.
     *
     * @return the rendered ticket content, or null if nothing was rendered
     */
    public final String regenerateAndRefreeze(Activity a) {
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(a)) {
            SQLiteDatabase db = dbHandler.getWritableDatabase();
            // Reloads the receipt first so the render uses the current database state. It draws
            // into the inherited canvas, using the screen width as the column count.
            loadReceipt(db, receipt.getId());
            String xml = renderTicket(db, a, canvas, UiUtils2.getScreenWidth(a));
            // When nothing was rendered, the receipt log is left untouched and null is returned.
            if (xml != null) {
                // persist the fresh rendering into the receipt log
                TableSqlite tableSqlite = new TableSqlite(db, (byte) 3);
                ReceiptLogModel log = tableSqlite.getReceiptLog(receipt.getZk());
                if (log != null) {
                    // The log content becomes a JSON object with "content" set to the rendered
                    // text and "title" set to "Račun " followed by the log number, replacing the
                    // previous content, and is then uploaded.
                    String title = "Račun " + log.getNumber();
                    JSONObject json = new JSONObject();
                    json.put("content", xml);
                    json.put("title", title);
                    log.setContent(json.toString());
                    tableSqlite.updateReceiptLog(log);
                    // push the refreshed log to the server
                    HTTPService httpService = new HTTPService(a);
                    httpService.postDataToServer(null, "uploadReceiptLog.php",
                          log.toJson(), new ReceiptLogUploadListener(new String[]{log.getZk()}));
                } else {
                    Log.w("InvoicePreview",
                          "ReceiptLog not found for zk=" + receipt.getZk());
                }
            }
            return xml;
        } catch (Exception e) {
            Logger4.logError("takuin.InvoicePreviewFragment", "regenerateAndRefreeze()", e, 6, requireContext());
            return null;
        }
    }

    /**
     * Evaluates the stored print_ticket script against the loaded receipt data
     * and renders it into the given canvas. Shared by {@link #printInvoice} and
     * {@link #regenerateAndRefreeze}.
     * Throws on script failures so callers decide how to surface them.
     */
    public final String renderTicket(SQLiteDatabase db, Activity a, android.widget.LinearLayout designer, int columns) throws RenderException, ReceiptException {
        // A missing "print_ticket" resource shows a toast and yields an empty template; a lookup
        // failure is logged and yields null. Either way the method returns null before evaluation.
        // Script and parse exceptions are not caught here.
        String ticketTpl;
        UserPreferences preferences = new UserPreferences(a);
        try {
            ResourceSqlite rs = new ResourceSqlite(db);
            ResourceModel printTicketModel = rs.get("print_ticket");
            if (printTicketModel == null) {
                UiUtils2.makeToast(a, R.string.can_t_find_print_ticket_template, Toast.LENGTH_LONG, 3).show();
                ticketTpl = "";
            } else {
                ticketTpl = printTicketModel.getContent();
            }
        } catch (Exception e) {
            Logger4.logError("takuin.InvoicePreviewFragment", "getPrintScript()", e, 6, requireContext());
            ticketTpl = null;
        }
        if (ticketTpl == null || ticketTpl.isEmpty()) return null;
        ScriptEngine scriptEngine = new ScriptEngine();
        // The script sees the receipt, ticket and payment through "ticket", which is built from
        // the model TicketInfo, not the sales TicketInfo used for signing, and sees the account
        // number through "accountNumber".
        scriptEngine.put("ticket", new com.garbevo.takuin.app.model.TicketInfo(a, this.receipt, this.ticket, this.payment));
        scriptEngine.put("accountNumber", preferences.getAccountNumber());
        LinearPreviewer previewer = new LinearPreviewer(a.getLayoutInflater(), designer, columns);
        // The script output is trimmed and then both parsed into the designer layout and returned,
        // so callers get exactly the text that was rendered.
        String ticketBody = scriptEngine.eval(ticketTpl).trim();
        ReceiptXmlParser receiptParser = new ReceiptXmlParser(previewer, a);
        receiptParser.parse(previewer, ticketBody);
        return ticketBody;
    }

    public final void signReceipt(SQLiteDatabase db, Context context) {
        // Only receipts that already have a jir are altered, and only when the customer resolves
        // to a partner with a non-empty tax id; otherwise the method does nothing.
        if (this.receipt.getJir() != null) {
            // receipt is already processed and signed
            try {
                TableSqlite tableSqlite = new TableSqlite(db, (byte) 1);
                PartnerModel partnerModel = tableSqlite.getPartner(this.receipt.getCustomer());
                if (partnerModel != null) {
                    String oibKupca = partnerModel.getTaxId();
                    if (oibKupca != null && !oibKupca.isEmpty()) {
                        TicketInfo ticketInfo = SalesActivity.buildTicketInfo(context, this.receipt, this.ticket, this.payment);
                        ticketInfo.setRecipientOib(oibKupca);
                        // sign zk code
                        // zki generation
                        String tipPlacanja = UiUtils2.toPaymentCode(this.payment.getType()); // TipPlacanja : K (kartica), G (gotovina), T (transakcijski)
                        // A change-payment request is built from the ticket info, signature,
                        // payment code and customer tax id, serialized to a string and queued for
                        // SignService together with the receipt id.
                        String code = UiUtils2.documentToString(WorkspaceHolder.getScriptInstance().getSignatureKey().buildChangePaymentRequest(ticketInfo, WorkspaceHolder.getScriptInstance().getSignature(), tipPlacanja, oibKupca));
                        SignService.enqueueAlterReceipt(context, receipt.getId(), code, tipPlacanja, oibKupca);
                    }
                }
            } catch (Exception e) {
                // Any failure shows its message as a long toast instead of propagating.
                StringUtils.keepToast(Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG)).show();
            }
        }
    }

    /**
     * Broadcast receiver that refreshes the displayed ticket when a message
     * with content is received.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only broadcasts that carry a "content" extra trigger a refresh. The canvas is
            // cleared before rendering so views are not drawn twice, and the result is stored in
            // printedInvoice.
            String message = intent.getStringExtra("content");
            if (message != null) {
                // There was a message and we had a ticket open
                // Let's print the ticket in screen
                canvas.removeAllViews();
                printedInvoice = printInvoice(requireActivity(), canvas, receipt.getId(),
                      UiUtils2.getScreenWidth(context));
            }
        }
    }

    /**
     * Refreshes the printed invoice in place when the receipt data changes.
     * Matches by receipt id so other invoice previews stay untouched.
     */
    public class ReceiptDataChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String receiptId = intent.getStringExtra("receipt");
            // Broadcasts for other receipts, or arriving before a receipt is loaded, are ignored.
            if (receiptId == null || receipt == null || !receiptId.equals(receipt.getId())) return;
            canvas.removeAllViews();
            // Calls regenerateAndRefreeze rather than printInvoice, so any stored snapshot is
            // bypassed and the receipt log is overwritten with the fresh render.
            printedInvoice = regenerateAndRefreeze(requireActivity());
        }
    }
}
