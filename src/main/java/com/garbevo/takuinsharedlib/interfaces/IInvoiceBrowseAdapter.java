/*
 * Declares builders of ListAdapter views over invoices, selected by employee ID, by a date range,
 * or by a date range plus an InvoiceFilter, each also given a TextView for a total; a further
 * method looks up operators.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbevo.takuinsharedlib.model.InvoiceFilter;
import com.garbevo.takuinsharedlib.model.OperatorItem;

import java.util.ArrayList;
import java.util.Date;

public interface IInvoiceBrowseAdapter {
  ListAdapter getAdapter(String empID, Activity activity, TextView total);
  ListAdapter getAdapter(Date from, Date to, Activity activity, TextView total);
  ArrayList<OperatorItem> getOperators(Activity activity);

  ListAdapter getAdapter(Date from, Date to, InvoiceFilter filter, Activity activity, TextView total);
}
