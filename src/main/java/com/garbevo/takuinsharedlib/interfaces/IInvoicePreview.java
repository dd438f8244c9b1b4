/*
 * Declares printing an invoice view in several copies, returning a String, and adjusting the
 * images of menu items.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.LinearLayout;

public interface IInvoicePreview {
  String printInvoice(Activity activity, LinearLayout itemView, String receiptID, int copies);

  void editMenuItemsImages(MenuItem item);
}
