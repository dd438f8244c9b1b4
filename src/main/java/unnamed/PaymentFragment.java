/*
 * Payment screen of the sales flow. It builds the payment form and shows or hides its sections by
 * payment type and by the deposit toggle. On the print action it checks the sale, saves it in one
 * database transaction and hands the receipt to the activity for signing. onAttach binds the host
 * activity, onCreateView wires the widgets and listeners, and onViewCreated restores saved state
 * and resolves the shared view model whose ticket drives both the menu and the charge. The print
 * handler runs its checks in a fixed order and stops at the first failure; after a committed save
 * it clears the customer and deposit fields and resets the ticket.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.DepositModel;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TakuinViewModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;

public class PaymentFragment extends androidx.fragment.app.Fragment  {

    public TextView baseAmountView, taxAmountView, totalAmountView;

    public EditText receivedBox, returnBox;
    public View cashCalculator;
    public View taxLayout, baseLayout;
    public View customerFields, accountBox;
    public EditText accountNumberBox;

    /**
     * Set in onAttach from the hosting context and used later as the database context, the toast
     * host and the view model owner.
     */
    public SalesActivity salesActivity;
    /**
     * Cleared in onCreate and again just before the save. The committed branch reads its id, so
     * the sale transaction, which is given this fragment, must set it before commit returns true.
     */
    public ReceiptModel receipt;
    public TakuinViewModel takuinViewModel;

    public String customerId;
    public String customerTaxId;
    /**
     * Chosen payment type. It is restored from saved state and compared with 9 to require a
     * voucher buyer name.
     */
    public int paymentType;

    public MenuItem printMenuItem;
    public MenuItem orderMenuItem;

    public EditText voucherBuyerName;
    public View voucherBox;

    public CheckBox depositCheckBox;
    public View depositBox;
    public EditText depositAmountBox;
    public EditText depositNameBox, depositPhoneBox, depositDocBox;
    public RadioButton depositCardRadio;
    // Deposit belonging to the sale being charged; handed on and cleared
    // after a successful commit.
    public DepositModel pendingDeposit;

    public RadioButton bankRadio, voucherRadio;

    public CheckBox isR1CheckBox;
    public View partnerDataHolder;

    /**
     * Stops the print action from running again while a charge is in progress. It is reset in a
     * finally block, so every early return clears it.
     */
    public boolean printing = false;
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The fragment must be hosted by a SalesActivity; any other host makes this cast throw
        // ClassCastException.
        salesActivity = (SalesActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        this.setHasOptionsMenu(true);
        Log.d("PAYMENT FRAGMENT", "onCreate ");
        receipt = null;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d("PAYMENT FRAGMENT", "onCreateOptionsMenu ");
        // Adds the print action in group 0 with order 4, always shown as an action with the send
        // icon.
        printMenuItem = menu.add(0, com.garbevo.takuin.app.R.id.action_print, 4, com.garbevo.takuin.app.R.string.action_print);
        printMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        printMenuItem.setIcon(com.garbevo.takuin.app.R.drawable.ui_send);

        // findItem returns null when the menu has no order item, and updateMenuItems checks for
        // that.
        orderMenuItem = menu.findItem(com.garbevo.takuin.app.R.id.action_order);
        // Sets visibility right away so the new items match the current ticket and role.
        updateMenuItems();
    }

    public final void updateMenuItems() {

        // Print is shown only with edit permission for the payment screen
        // and when there is something to charge.
        if (printMenuItem != null) {
            Log.d("PAYMENT FRAGMENT", "updateMenuItems ");
            // The permission is looked up against the role of the current workspace instance,
            // using the fully qualified screen name string passed here.
            final boolean editAllowed = RoleModel.hasEditPermission(
                (RoleModel) WorkspaceHolder.getScriptInstance().role,
                "com.garbevo.takuin.app.fragments.Payment_Fragment");
            // Reads the ticket through takuinViewModel, which onViewCreated assigns, so the view
            // model must be resolved before this runs.
            printMenuItem.setVisible(editAllowed && !takuinViewModel.getTicket().isEmpty());
        }

        if (orderMenuItem != null) {
            // Ordering is not offered from the payment screen.
            orderMenuItem.setVisible(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(com.garbevo.takuin.app.R.layout.fragment_payment, container, false);

        baseAmountView = (TextView) inflatedView.findViewById(com.garbevo.takuin.app.R.id.base_amount);
        taxAmountView = (TextView) inflatedView.findViewById(com.garbevo.takuin.app.R.id.tax_amount);
        baseLayout = inflatedView.findViewById(com.garbevo.takuin.app.R.id.baseLayout);
        taxLayout = inflatedView.findViewById(com.garbevo.takuin.app.R.id.taxLayout);
        totalAmountView = (TextView) inflatedView.findViewById(com.garbevo.takuin.app.R.id.price);

        RadioGroup radioPaymentType = (RadioGroup) inflatedView.findViewById(com.garbevo.takuin.app.R.id.radioPaymentType);

        RadioButton cash = (RadioButton) inflatedView.findViewById(com.garbevo.takuin.app.R.id.radioCash);
        // All four payment type buttons share paymentTypeListener. Field initializers run when the
        // fragment is constructed, so that listener already exists here.
        cash.setOnClickListener(paymentTypeListener);

        ((RadioButton) inflatedView.findViewById(com.garbevo.takuin.app.R.id.radioCards)).setOnClickListener(paymentTypeListener);

        bankRadio = (RadioButton) inflatedView.findViewById(com.garbevo.takuin.app.R.id.radioBank);
        bankRadio.setOnClickListener(paymentTypeListener);

        voucherRadio = (RadioButton) inflatedView.findViewById(com.garbevo.takuin.app.R.id.radioVoucher);
        voucherRadio.setOnClickListener(paymentTypeListener);

        // Voucher buyer-name box, shown only for voucher payments
        voucherBox = inflatedView.findViewById(com.garbevo.takuin.app.R.id.voucherBuyerBox);
        voucherBuyerName = (EditText) voucherBox.findViewById(com.garbevo.takuin.app.R.id.etVoucherBuyerName);
        voucherBox.setVisibility(View.GONE);

        // Optional deposit block, hidden until its checkbox is ticked.
        depositCheckBox = (CheckBox) inflatedView.findViewById(com.garbevo.takuin.app.R.id.cbDeposit);
        depositBox = inflatedView.findViewById(com.garbevo.takuin.app.R.id.depositBox);
        depositAmountBox = (EditText) inflatedView.findViewById(com.garbevo.takuin.app.R.id.etDepositAmount);
        depositCardRadio = (RadioButton) inflatedView.findViewById(com.garbevo.takuin.app.R.id.rbDepositCard);
        depositNameBox = (EditText) inflatedView.findViewById(com.garbevo.takuin.app.R.id.etDepositName);
        depositPhoneBox = (EditText) inflatedView.findViewById(com.garbevo.takuin.app.R.id.etDepositPhone);
        depositDocBox = (EditText) inflatedView.findViewById(com.garbevo.takuin.app.R.id.etDepositDoc);
        depositBox.setVisibility(View.GONE);
        // The listener is attached before onViewCreated restores state, so restoring the checkbox
        // also goes through it.
        depositCheckBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, (byte) 1));

        cashCalculator = inflatedView.findViewById(com.garbevo.takuin.app.R.id.cashCalculator);

        returnBox = (EditText) inflatedView.findViewById(com.garbevo.takuin.app.R.id.editToReturn);
        returnBox.setText(CityColumns.emptyAmount());

        receivedBox = (EditText) inflatedView.findViewById(com.garbevo.takuin.app.R.id.editReceived);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalInputFilter(7,2);
        receivedBox.setFilters(filters);
        // Each edit of the received amount reaches the amount watcher, which is given this
        // fragment.
        receivedBox.addTextChangedListener(new AmountTextWatcher(this, (byte) 0));

        // Cash is checked by default. RadioGroup.check does not fire the buttons' click listeners.
        radioPaymentType.check(cash.getId());

        customerFields = inflatedView.findViewById(com.garbevo.takuin.app.R.id.customerFields);
        partnerDataHolder = inflatedView.findViewById(com.garbevo.takuin.app.R.id.partner_data_holder);
        isR1CheckBox = (CheckBox) inflatedView.findViewById(com.garbevo.takuin.app.R.id.isR1);
        // The customer and partner sections stay hidden unless they are shown later or restored
        // from saved state.
        customerFields.setVisibility(View.GONE);
        partnerDataHolder.setVisibility(View.GONE);

        accountBox = inflatedView.findViewById(com.garbevo.takuin.app.R.id.accountBox);
        accountNumberBox = (EditText) accountBox.findViewById(com.garbevo.takuin.app.R.id.etAccountNumber);
        accountBox.setVisibility(View.GONE);

        // The watcher is attached before onViewCreated loads the stored account number into this
        // box.
        accountNumberBox.addTextChangedListener(new EditTextWatcher(this));

        return inflatedView;

    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == com.garbevo.takuin.app.R.id.action_print) {
            final TicketModel paidTicket = takuinViewModel.getTicket();
            // requireActivity throws IllegalStateException if the fragment is not attached.
            final Context appContext = requireActivity();
            final PersonModel operator = (PersonModel) WorkspaceHolder.getScriptInstance().user;

            // A second tap while printing is true does nothing. A missing operator only shows a
            // toast, and the item still counts as handled.
            if (!printing && operator != null) {
                printing = true;
                try {
                    UserPreferences prefs = new UserPreferences(appContext);
                    // An empty ticket skips every check and the save, and the handler just returns
                    // true.
                    if (!paidTicket.isEmpty()) {
                        // Voucher payments require the buyer's name.
                        if (paymentType == 9
                                && voucherBuyerName.getText().toString().trim().isEmpty()) {
                            // The toast is shown on the activity and the item counts as handled,
                            // so nothing is saved.
                            StringUtils.styleToast(Toast.makeText(this.salesActivity, com.garbevo.takuin.app.R.string.voucher_buyer_name_required,
                                Toast.LENGTH_LONG)).show();
                            return true;
                        }
                        // Deposit validation (only when the toggle is on):
                        // a non-zero amount and a requester name are mandatory.
                        if (!isDepositValid()) {
                            // isDepositValid has already shown its own toast.
                            return true;
                        }
                        // A deactivated device may not charge unless demo mode is active.
                        if (prefs.isDeviceDeactivated() && !prefs.isDemoActive()) {
                            UiUtils.createToast(appContext, com.garbevo.takuin.app.R.string.device_not_valid_error,
                                Toast.LENGTH_LONG, 2).show();
                            return true;
                        }
                        // The built-in account may not charge.
                        if (com.garbevo.takuinsharedlib.model.PersonModel.isBuiltIn(operator)) {
                            UiUtils.createToast(appContext,
                                com.garbevo.takuin.app.R.string.admin_cannot_charge, Toast.LENGTH_LONG,
                                2).show();
                            return true;
                        }
                        // Refuse to charge while the device clock is more than 65 minutes
                        // behind the stored last receipt date.
                        try (SQLiteOpenHelper dbHelper = new TakuinDatabaseHandler(this.salesActivity)) {
                            SQLiteDatabase sdb = dbHelper.getReadableDatabase();
                            TableSqlite ts = new TableSqlite(sdb, (byte) 4);
                            Date lastFiscalTimestamp = ts.getLastReceiptDate();
                            Date now = new Date();
                            long nowMs = now.getTime();
                            // 65 × 60 × 1000 = 3,900,000 ms. Example: with the last receipt at
                            // 12:00 and the device at 10:50, the sum is 11:55, which is before
                            // 12:00, so charging is refused. At 10:56 the sum is 12:01 and the
                            // check passes. A null last date skips the check.
                            long clockToleranceMs = 65L * 60L * 1000L;
                            if (lastFiscalTimestamp != null
                                    && nowMs + clockToleranceMs < lastFiscalTimestamp.getTime()) {
                                UiUtils.createToast(appContext,
                                    com.garbevo.takuin.app.R.string.fiscal_clock_wrong, Toast.LENGTH_LONG,
                                    3).show();
                                return true;
                            }
                        }
                        // Fiscal data and certificate checks run only when
                        // fiscalization is enabled.
                        if (prefs.hasFiskalization()) {
                            // The request is built from the operator's tax id, the customer tax id
                            // (null until a customer is chosen), the code of the payment type and
                            // one tax line per product tax. When its enabled flag is false, its
                            // label is shown and nothing is saved.
                            FiskalRequest guard =
                                FiscalClient.requestFiscalization(
                                    operator.getOib(),
                                    customerTaxId,
                                    UiUtils.paymentTypeCode(paymentType),
                                    buildTaxLines(paidTicket));
                            if (!guard.enabled) {
                                UiUtils.createToastMessage(appContext,
                                    guard.label, Toast.LENGTH_LONG, 2).show();
                                return true;
                            }

                            // The fiscalization keystore must be installed and readable.
                            try (InputStream probe = prefs.keystoreStream()) {
                                // The stream is opened only to confirm that it exists. A null
                                // stream, or an exception while opening or closing it, both show
                                // the keystore error.
                                if (probe == null) {
                                    UiUtils.createToast(appContext, com.garbevo.takuin.app.R.string.keystore_error, Toast.LENGTH_LONG,
                                        2).show();
                                    return true;
                                }
                            } catch (Exception readFailure) {
                                UiUtils.createToast(appContext, com.garbevo.takuin.app.R.string.keystore_error, Toast.LENGTH_LONG,
                                    3).show();
                                return true;
                            }
                            // A wrong keystore password is reported before charging.
                            try (InputStream cert = prefs.keystoreStream()) {
                                // The keystore is opened again because the probe stream is already
                                // closed. Loading it as PKCS#12 with the decoded password throws
                                // when the password does not fit, and any exception here is
                                // reported as an invalid password.
                                KeyStore ks = KeyStore.getInstance("pkcs12");
                                ks.load(cert, UiUtils.decodePassword(prefs.keystorePassword()).toCharArray());
                            } catch (Exception unlockFailure) {
                                UiUtils.createToast(appContext, com.garbevo.takuin.app.R.string.invalid_password_error, Toast.LENGTH_LONG,
                                    3).show();
                                return true;
                            }
                        }
                        // clean the reference to find out whether everything went fine
                        receipt = null;

                        // record the operator
                        paidTicket.setOperater(operator.getId());

                        // Compute per-line taxes before the ticket is saved.
                        paidTicket.calculateTaxes(appContext);

                        // A line found without usable taxes holds the sale; the operator
                        // is told which product it is.
                        boolean calculateVAT = prefs.getCalculateVAT();
                        // Runs after calculateTaxes so it sees the computed taxes. The VAT
                        // preference is passed along to decide what counts as usable.
                        TicketLineModel taintedLine = UiUtils.findLineWithoutTaxes(paidTicket.getTicketLines(), calculateVAT);
                        if (taintedLine != null) {
                            // A line without a product gives an empty name in the message.
                            String productName = taintedLine.getProductModel() != null
                                ? taintedLine.getProductModel().getName()
                                : "";
                            // The dialog cannot be cancelled and is dismissed only by OK. The
                            // ticket is left as it is, so the operator can fix it and try again.
                            new AlertDialog.Builder(appContext)
                                .setTitle(com.garbevo.takuin.app.R.string.fiscal_error_title)
                                .setMessage(appContext.getString(com.garbevo.takuin.app.R.string.fiscal_no_tax_lines, productName))
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                            return true;
                        }

                        // save the sale in one transaction
                        boolean committed;
                        // try-with-resources closes the helper after the commit, so the outcome is
                        // kept in committed for use after the block.
                        try (TakuinDatabaseHandler dbHelper = new TakuinDatabaseHandler(this.salesActivity)) {
                            SqliteUnitOfWork unitOfWork = new SqliteUnitOfWork(dbHelper);

                            UserPreferences userPreferences = new UserPreferences(this.salesActivity);

                            final SaleTransaction statementsStrategy = new SaleTransaction(this, unitOfWork, paidTicket, userPreferences);
                            // The strategy runs inside the unit of work. Only a true result from
                            // commit leads to the cleanup below.
                            unitOfWork.startTransaction(statementsStrategy);

                            committed = unitOfWork.commit();
                        }
                        SalesActivity sa = this.salesActivity;
                        if (committed) {
                            // receipt must be non-null here. Its id becomes both the last and the
                            // active sale receipt before signing.
                            sa.lastReceiptId = receipt.getId();
                            sa.activeSaleReceipt = sa.lastReceiptId;
                            sa.viewModel.signReceipt(sa.lastReceiptId, sa, sa, false);
                            // finishAfterPrint makes the activity show its login timeout after the
                            // charge.
                            if (sa.finishAfterPrint) {
                                sa.showLoginTimeout();
                            }
                            // Clears the chosen customer so the next fiscal request starts without
                            // a customer tax id.
                            customerId = null;
                            customerTaxId = null;
                            customerFields.setVisibility(View.GONE);
                            partnerDataHolder.setVisibility(View.GONE);
                            isR1CheckBox.setChecked(false);
                            // The ticket total is read from paidTicket before sa.resetTicket()
                            // runs.
                            sa.viewModel.setLastInsertedId(1, receipt.getId(), paidTicket.getTotal());
                            // The number is captured before resetTicket, so the deposit receipt
                            // below uses this sale's number.
                            Integer receiptNumber = paidTicket.getNumber();
                            sa.resetTicket();
                            // Resets the deposit form so the next sale starts with the block
                            // hidden and empty.
                            if (depositCheckBox != null) {
                                depositCheckBox.setChecked(false);
                                depositBox.setVisibility(View.GONE);
                                depositAmountBox.setText("");
                                depositNameBox.setText("");
                                depositPhoneBox.setText("");
                                depositDocBox.setText("");
                            }
                            // Hand on the deposit of this sale now that it is committed.
                            if (pendingDeposit != null) {
                                PrintSupport.printDepositReceipt(requireActivity(),
                                    pendingDeposit, Integer.toString(receiptNumber));
                                // The deposit is cleared right after printing, so a later sale
                                // does not print it again.
                                pendingDeposit = null;
                                new ScriptSpoolThread(new Creator((byte) 21), this.salesActivity).start();
                            }
                        } else {
                            // A failed commit leaves the ticket, customer and deposit fields as
                            // they were, so the charge can be retried.
                            UiUtils.createToast(sa, com.garbevo.takuin.app.R.string.payment_save_failed, Toast.LENGTH_LONG,
                                2).show();
                        }
                    }
                } finally {
                    printing = false;
                }
            } else if (operator == null) {
                // Shown when the session has no operator; the item is still reported as handled.
                UiUtils.createToast(appContext, com.garbevo.takuin.app.R.string.operator_session_lost, Toast.LENGTH_LONG,
                    2).show();
            }

            return true;
        }

        // Returning false lets other handlers process any other menu item.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new listener is attached on each resume. After this, every setChecked on the R1 box,
        // such as the reset after a committed sale, goes through it.
        isR1CheckBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, (byte) 0));
    }



    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // save the content
        outState.putCharSequence("baseAmount", baseAmountView.getText());
        // Key names here must match the ones read in onViewCreated. Visibilities are stored as raw
        // View constants.
        outState.putCharSequence("taxAmount", taxAmountView.getText());
        outState.putCharSequence("amount", totalAmountView.getText());
        outState.putCharSequence("editReceived", receivedBox.getText());
        outState.putCharSequence("editReturn", returnBox.getText());
        outState.putInt("paymentType", paymentType);
        outState.putInt("calculatorVisible", cashCalculator.getVisibility());
        outState.putInt("customerFields", customerFields.getVisibility());
        outState.putInt("partnerData", partnerDataHolder.getVisibility());
        outState.putInt("accountBoxVisible", accountBox.getVisibility());
        outState.putInt("voucherBoxVisible", voucherBox.getVisibility());
        outState.putCharSequence("voucherBuyerName", voucherBuyerName.getText());
        outState.putBoolean("depositChecked", depositCheckBox.isChecked());
        outState.putCharSequence("depositAmount", depositAmountBox.getText());
        outState.putBoolean("depositCard", depositCardRadio.isChecked());
        outState.putCharSequence("depositName", depositNameBox.getText());
        outState.putCharSequence("depositPhone", depositPhoneBox.getText());
        outState.putCharSequence("depositDoc", depositDocBox.getText());

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d("PAYMENT FRAGMENT", "onViewCreated ");

        if (savedInstanceState != null) {
            baseAmountView.setText(savedInstanceState.getCharSequence("baseAmount"));
            taxAmountView.setText(savedInstanceState.getCharSequence("taxAmount"));
            totalAmountView.setText(savedInstanceState.getCharSequence("amount"));
            receivedBox.setText(savedInstanceState.getCharSequence("editReceived"));
            returnBox.setText(savedInstanceState.getCharSequence("editReturn"));
            paymentType = savedInstanceState.getInt("paymentType");

            // View.VISIBLE is 0, so only a saved VISIBLE shows the section. INVISIBLE (4) and GONE
            // (8) both restore as GONE.
            if (savedInstanceState.getInt("customerFields") == 0)
                customerFields.setVisibility(View.VISIBLE);
            else
                customerFields.setVisibility(View.GONE);

            if (savedInstanceState.getInt("partnerData") == 0)
                partnerDataHolder.setVisibility(View.VISIBLE);
            else
                partnerDataHolder.setVisibility(View.GONE);

            if (savedInstanceState.getInt("calculatorVisible") == 0)
                cashCalculator.setVisibility(View.VISIBLE);
            else
                cashCalculator.setVisibility(View.GONE);

            if (savedInstanceState.getInt("accountBoxVisible") == 0)
                accountBox.setVisibility(View.VISIBLE);
            else
                accountBox.setVisibility(View.GONE);

            if (savedInstanceState.getInt("voucherBoxVisible") == 0)
                voucherBox.setVisibility(View.VISIBLE);
            else
                voucherBox.setVisibility(View.GONE);

            voucherBuyerName.setText(savedInstanceState.getCharSequence("voucherBuyerName"));

            boolean depositWasChecked = savedInstanceState.getBoolean("depositChecked");
            depositCheckBox.setChecked(depositWasChecked);
            // The box visibility follows the restored checkbox value rather than a stored
            // visibility.
            depositBox.setVisibility(depositWasChecked ? View.VISIBLE : View.GONE);
            depositAmountBox.setText(savedInstanceState.getCharSequence("depositAmount"));
            depositCardRadio.setChecked(savedInstanceState.getBoolean("depositCard"));
            depositNameBox.setText(savedInstanceState.getCharSequence("depositName"));
            depositPhoneBox.setText(savedInstanceState.getCharSequence("depositPhone"));
            depositDocBox.setText(savedInstanceState.getCharSequence("depositDoc"));
        }

        // Runs on every view creation, not only on restore. With VAT calculation off, the base and
        // tax rows are hidden. The account number is reloaded from preferences, replacing any
        // typed text, because it is not part of the saved state.
        UserPreferences prefs = new UserPreferences(salesActivity);
        if (!prefs.getCalculateVAT()) {
            baseLayout.setVisibility(View.GONE);
            taxLayout.setVisibility(View.GONE);
        }
        accountNumberBox.setText(prefs.getAccountNumber());

        // securing references to the ViewModels
        ViewModelProvider resolver = new ViewModelProvider(salesActivity);

        takuinViewModel = resolver.get(TakuinViewModel.class);

        // Observing with the view lifecycle owner removes the observer when the view is destroyed.
        takuinViewModel.getTicket().getObservableLines()
            .observe(getViewLifecycleOwner(), new ActivityResultHandler(this, (byte) 21));
    }

    // Collects one tax line per tax of each ticket line's product tax category.
    public static ArrayList<TaxLine> buildTaxLines(TicketModel ticket) {
        ArrayList<TaxLine> lines = new ArrayList<>();
        for (TicketLineModel line : ticket.getTicketLines()) {
            ProductModel pm = line.getProductModel();
            TaxCategoryModel tc = pm != null ? pm.getTaxCategoryModel() : null;
            // A line with no product, no tax category or a null tax list adds nothing. Example:
            // one line whose category holds two taxes plus one line without a product gives two
            // TaxLines, in ticket-line order.
            if (tc == null) continue;
            if (tc.getTaxes() == null) continue;
            for (TaxModel tax : tc.getTaxes()) {
                lines.add(new TaxLine(tax.getPrintName(), tax.getRate()));
            }
        }
        return lines;
    }

    /**
     * Parses the deposit amount, accepting a comma as decimal separator;
     * returns 0 when the text is not a number.
     */
    public final double getDepositAmount() {
        try {
            // Example: "12,50" becomes "12.50" and parses to 12.5. Empty text or "abc" throws,
            // which yields 0.0.
            String raw = depositAmountBox.getText().toString().trim().replace(',', '.');
            return Double.parseDouble(raw);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Validates the optional deposit block. Returns true to proceed (deposit off,
     * or all fields valid); else toasts the problem and returns false.
     */
    public final boolean isDepositValid() {
        // A null checkbox or an unchecked toggle means there is no deposit, so validation passes.
        if (depositCheckBox == null || !depositCheckBox.isChecked()) return true;
        // Amounts below 0.01 are rejected, including negatives and the 0.0 returned for unparsable
        // text. For example, 0.005 fails and 0.01 passes.
        if (getDepositAmount() < 0.01) {
            StringUtils.styleToast(Toast.makeText(requireActivity(), com.garbevo.takuin.app.R.string.deposit_amount_invalid,
                Toast.LENGTH_LONG)).show();
            return false;
        }
        // The requester's name is the one mandatory identification field.
        if (depositNameBox.getText().toString().trim().isEmpty()) {
            StringUtils.styleToast(Toast.makeText(requireActivity(), com.garbevo.takuin.app.R.string.deposit_name_required,
                Toast.LENGTH_LONG)).show();
            return false;
        }
        return true;
    }

    // Shared click listener of the payment type radio buttons
    public final ButtonClickListener paymentTypeListener = new ButtonClickListener(this, (byte) 6);

}
