/*
 * Lists invoices for a date range, narrowed by a payment group, an R1 mode and an operator chosen
 * in three spinners. The list adapter and the operator entries come from an InvoiceBrowserAdapter
 * class looked up by reflection under the host package; if it cannot be loaded, the operator
 * spinner holds only the all-operators entry and loadInvoices leaves the list as it is.
 * onCreateView builds the spinners and the action-bar date buttons, onViewStateRestored restores
 * the dates and filter and runs the first load, and onSaveInstanceState writes the dates and
 * filter back as strings and ordinals.
 */
package com.garbevo.takuinsharedlib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.garbevo.takuinsharedlib.activities.InvoiceBrowserActivity;
import com.garbevo.takuinsharedlib.interfaces.IInvoiceBrowseAdapter;
import com.garbevo.takuinsharedlib.model.InvoiceFilter;
import com.garbevo.takuinsharedlib.model.OperatorItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.AppClickHandler;
import unnamed.DatePickerField;
import unnamed.ItemClickListener;
import unnamed.LayoutRes;
import unnamed.ViewIds;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.SpinnerSelectionDispatcher;
import unnamed.StringResources;
import unnamed.ActivityResultHandler;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class SharedInvoiceBrowser_Fragment
    extends Fragment {

  /**
   * Read from the activity intent's path extra in onCreateView.
   */
  public String path;
  public com.garbevo.takuinsharedlib.activities.InvoiceBrowserActivity activity;
  public ListView invoiceList;

  public TextView resultText;
  public Button dateFromButton;
  public Button dateToButton;
  public DatePickerField dateFromPicker;
  public DatePickerField dateToPicker;

  public Spinner paymentSpinner;
  public Spinner r1Spinner;
  public Spinner operatorSpinner;

  /**
   * After onCreateView, index 0 holds the all-operators OperatorItem with a null id, followed by
   * any operators the adapter returns.
   */
  public ArrayList operators = new ArrayList();

  /**
   * Starts with no filtering and is replaced from saved state in onViewStateRestored.
   */
  public InvoiceFilter filter = InvoiceFilter.NONE;

  public ActivityResultLauncher resultLauncher;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(
        LayoutRes.fragment_invoice_browser, container, false);
    resultText = view.findViewById(ViewIds.invoicesDate);
    // The cast requires the host to be an InvoiceBrowserActivity.
    activity = (InvoiceBrowserActivity) requireActivity();
    invoiceList = view.findViewById(ViewIds.listInvoices);

    paymentSpinner = view.findViewById(ViewIds.spinnerPayment);
    r1Spinner = view.findViewById(ViewIds.spinnerR1);
    operatorSpinner = view.findViewById(ViewIds.spinnerOperator);

    // The label order must follow the ordinal order of InvoiceFilter.PaymentGroup, because
    // restoring uses the ordinal directly as the spinner position; the r1 labels and R1Mode follow
    // the same rule.
    java.lang.String[] paymentLabels = new java.lang.String[] { getString(StringResources.filter_payment_all),
        getString(StringResources.filter_payment_cash), getString(StringResources.filter_payment_card),
        getString(StringResources.filter_payment_bank), getString(StringResources.filter_payment_voucher) };
    ArrayAdapter<java.lang.String> paymentAdapter = new ArrayAdapter<>(
        this.activity,
        android.R.layout.simple_spinner_item,
        paymentLabels);
    paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.paymentSpinner.setAdapter(paymentAdapter);
    java.lang.String[] r1Labels = new java.lang.String[] { getString(StringResources.filter_r1_all),
        getString(StringResources.filter_r1_only), getString(StringResources.filter_r1_none) };
    ArrayAdapter<java.lang.String> r1Adapter = new ArrayAdapter<>(
        this.activity,
        android.R.layout.simple_spinner_item,
        r1Labels);
    r1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.r1Spinner.setAdapter(r1Adapter);
    operators = new ArrayList();
    operators.add(new OperatorItem(null, getString(StringResources.filter_operator_all)));
    IInvoiceBrowseAdapter adapter = null;
    java.lang.String packageName = this.activity.getPackageName();
    java.lang.StringBuilder sb = new java.lang.StringBuilder();
    // The lookup needs a class named InvoiceBrowserAdapter in the package's adapters subpackage
    // with an accessible no-argument constructor; on the caught failures it is logged and adapter
    // stays null.
    try {
      adapter = (IInvoiceBrowseAdapter) Class.
          forName(sb.append(packageName).append(".adapters.").append("InvoiceBrowserAdapter").
              toString()).newInstance();
    } catch (ClassNotFoundException | IllegalAccessException | java.lang.InstantiationException e) {
      Log.e("InvoiceBrowseFactory", "ClassNotFoundException", e);
    }
    if (adapter != null) {
      operators.addAll(adapter.getOperators(activity));
    }
    ArrayAdapter<OperatorItem> operatorAdapter = new ArrayAdapter<OperatorItem>(
        this.activity,
        android.R.layout.simple_spinner_item,
        operators);
    operatorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.operatorSpinner.setAdapter(operatorAdapter);
    // One dispatcher object serves all three spinners.
    SpinnerSelectionDispatcher spinnerListener = new SpinnerSelectionDispatcher(this, (byte) 7);
    this.paymentSpinner.setOnItemSelectedListener(spinnerListener);
    this.r1Spinner.setOnItemSelectedListener(spinnerListener);
    this.operatorSpinner.setOnItemSelectedListener(spinnerListener);
    path = this.activity.getIntent().getStringExtra("path");
    ActionBar host = this.activity.getSupportActionBar();
    View customActionBar = inflater.inflate(LayoutRes.actionbar_date_from_to, null);
    dateFromButton = (Button) customActionBar.findViewById(ViewIds.dateFrom);
    dateToButton = (Button) customActionBar.findViewById(ViewIds.dateTo);
    ImageButton refreshButton = (ImageButton) customActionBar.findViewById(ViewIds.btnRefresh);
    refreshButton.setOnClickListener(new AppClickHandler(this, (byte) 11));

    resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultHandler(this, (byte) 24));

    setHasOptionsMenu(false);
    host.setCustomView(customActionBar);
    // 16 is ActionBar.DISPLAY_SHOW_CUSTOM; passing it as both the options and the mask turns on
    // the custom view and leaves the other display flags unchanged.
    host.setDisplayOptions(16, 16);
    return view;
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    Date dateFrom, dateTo;
    dateFrom = dateTo = null;
    // Without saved state both dates stay null, so the defaults below apply: the range starts at
    // UiUtils2.startOfDay of the current time and ends at the current moment.
    if (savedInstanceState != null) {
      dateFrom = (Date) ValueFormatter.DOTTED_DATE.
          parseOrDefault(savedInstanceState.getString("dateFrom"), null);
      dateTo = (Date) ValueFormatter.DOTTED_DATE.
          parseOrDefault(savedInstanceState.getString("dateTo"), null);
      // The saved ordinals index straight into values(); a missing key gives 0, the first
      // constant.
      InvoiceFilter.PaymentGroup paymentGroup = InvoiceFilter.PaymentGroup.
          values()[savedInstanceState.getInt("filterPayment", 0)];
      InvoiceFilter.R1Mode r1Mode = InvoiceFilter.R1Mode.
          values()[savedInstanceState.getInt("filterR1", 0)];
      String operatorId = savedInstanceState.getString("filterOperator");
      filter = new InvoiceFilter(paymentGroup, r1Mode, operatorId);
      paymentSpinner.setSelection(filter.getPaymentGroup().ordinal(), false);
      r1Spinner.setSelection(filter.getR1Mode().ordinal(), false);
      // A null saved operator counts as found and selects index 0. A saved id that is no longer in
      // the list also selects index 0, and the filter then drops its operator so the spinner and
      // the filter agree; for example, a saved id "42" with no match shows all operators with a
      // null operator filter.
      boolean operatorFound = filter.getOperatorId() == null;
      int opIndex = 0;
      for (int i = 0; i < operators.size(); i++) {
        OperatorItem item = (OperatorItem) operators.get(i);
        if (item.getId() != null && item.getId().equals(filter.getOperatorId())) {
          opIndex = i;
          operatorFound = true;
          break;
        }
      }
      operatorSpinner.setSelection(opIndex, false);
      if (!operatorFound) {
        filter = new InvoiceFilter(filter.getPaymentGroup(), filter.getR1Mode(), null);
      }
    }

    Calendar calendarFrom = Calendar.getInstance();
    if (dateFrom == null) {
      UiUtils2.startOfDay(calendarFrom);
    } else {
      calendarFrom.setTime(dateFrom);
    }
    dateFrom = calendarFrom.getTime();

    dateFromPicker = new DatePickerField(dateFromButton, activity, true);
    dateFromPicker.setDate(dateFrom);

    Calendar calendarTo = Calendar.getInstance();
    if (dateTo != null) {
      calendarTo.setTime(dateTo);
    }
    dateTo = calendarTo.getTime();

    dateToPicker = new DatePickerField(dateToButton, activity, false);
    dateToPicker.setDate(dateTo);

    dateFromButton.setText(ValueFormatter.DOTTED_DATE.format(dateFrom));
    dateToButton.setText(ValueFormatter.DOTTED_DATE.format(dateTo));
    // The list is loaded on every view-state restore, before the superclass call.
    loadInvoices(dateFrom, dateTo);
    super.onViewStateRestored(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
    ValueFormatter f = ValueFormatter.DOTTED_DATE;
    // The dates come from the pickers' calendars, so the latest picked range is saved; this needs
    // onViewStateRestored to have created both pickers.
    savedInstanceState.putString("dateFrom", f.format(dateFromPicker.calendar.getTime()));
    savedInstanceState.putString("dateTo", f.format(dateToPicker.calendar.getTime()));
    savedInstanceState.putInt("filterPayment", filter.getPaymentGroup().ordinal());
    savedInstanceState.putInt("filterR1", filter.getR1Mode().ordinal());
    savedInstanceState.putString("filterOperator", filter.getOperatorId());
  }

  public final ListView loadInvoices(Date dateFrom, Date dateTo) {
    // A new browse adapter is created by reflection on every load.
    IInvoiceBrowseAdapter browseAdapter = null;
    String packageName = activity.getPackageName();

    try {
      browseAdapter = (IInvoiceBrowseAdapter) Class.
          forName(packageName + ".adapters." + "InvoiceBrowserAdapter").newInstance();
    } catch (ClassNotFoundException | IllegalAccessException | java.lang.InstantiationException e) {
      Log.e("InvoiceBrowseFactory", "ClassNotFoundException", e);
    }

    // Without a browse adapter the list and resultText are left as they were.
    if (browseAdapter == null) {
      return invoiceList;
    }
    ListAdapter adapter =
        browseAdapter.getAdapter(dateFrom, dateTo, this.filter, this.activity, this.resultText);

    invoiceList.setAdapter(adapter);
    // The item click listener is set again on every load.
    invoiceList.setOnItemClickListener(new ItemClickListener(this, (byte) 3));

    int counter = adapter.getCount();
    TextView resultText = this.resultText;
    Context context = this.activity;
    // A non-zero count shows the search_result text and the count, for example that text, a space
    // and 7 for seven rows; zero shows the no_search_result text followed by the formatted from
    // and to dates.
    if (counter > 0) {
      String result = context.getString(StringResources.search_result);
      resultText.setText(result + " " + adapter.getCount());
    } else {
      java.lang.String noResult = context.getString(StringResources.no_search_result);
      ValueFormatter f = ValueFormatter.DOTTED_DATE;
      java.lang.String dateRange = f.format(dateFrom) + " - " + f.format(dateTo);
      resultText.setText(noResult + " " + dateRange);
    }
    return invoiceList;
  }

}
