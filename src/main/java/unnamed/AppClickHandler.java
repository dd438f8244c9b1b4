/*
 * Dispatches clicks from many screens: the exception editor dialog, a drop-down opener, the
 * receipt logo toggle, logo download, page switching, invoice and stock document reloads, adding a
 * tax to a category, and removing a ticket line. Each branch works only on the views and models
 * reachable from target. The default branch serves any mode not listed and expects a
 * ListRowViewHolder.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.fragments.SharedInvoiceBrowser_Fragment;
import java.text.DecimalFormat;

/**
 * One click listener for many unrelated app views. Mode picks the branch and also fixes the type
 * that target is cast to, so a mismatched pair fails with ClassCastException on click.
 */
public final class AppClickHandler implements View.OnClickListener {
    /**
     * Set at construction and final, so each listener instance always takes the same branch.
     */
    public final byte mode;
    public final Object target;

    public AppClickHandler(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Used only by mode 5 as the logo view's visibility: 0 (View.VISIBLE) unless the checkbox
        // is cleared.
        int i = 0;
        switch (this.mode) {
            case 3:
                ExceptionsFragment exceptionsFragment = (ExceptionsFragment) this.target;
                // Mode 3 builds a fresh edit dialog on each click, labelled with the fragment's
                // selected date.
                View dialogView = LayoutInflater.from(exceptionsFragment.getContext()).inflate(R.layout.dialog_exception_edit, null);
                ((TextView) dialogView.findViewById(R.id.txtSelectedDate)).setText(exceptionsFragment.selectedDate);
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroupExType);
                View doubleShiftLayout = dialogView.findViewById(R.id.layoutDoubleShift);
                EditText timeFrom = (EditText) dialogView.findViewById(R.id.editTimeFrom);
                EditText timeTo = (EditText) dialogView.findViewById(R.id.editTimeTo);
                EditText timeFrom2 = (EditText) dialogView.findViewById(R.id.editTimeFrom2);
                EditText timeTo2 = (EditText) dialogView.findViewById(R.id.editTimeTo2);
                // The radio group decides whether the second shift's times are shown. Each of the
                // four time fields gets its own ClickHandler2 of mode 2 bound to that field.
                radioGroup.setOnCheckedChangeListener(new DoubleShiftVisibilityListener(doubleShiftLayout));
                timeFrom.setOnClickListener(new ClickHandler2(exceptionsFragment, timeFrom, (byte) 2));
                timeTo.setOnClickListener(new ClickHandler2(exceptionsFragment, timeTo, (byte) 2));
                timeFrom2.setOnClickListener(new ClickHandler2(exceptionsFragment, timeFrom2, (byte) 2));
                timeTo2.setOnClickListener(new ClickHandler2(exceptionsFragment, timeTo2, (byte) 2));
                // The dialog is created before the register button's listener so that listener can
                // be given the dialog itself.
                AlertDialog dialog = new AlertDialog.Builder(exceptionsFragment.getContext()).setView(dialogView).create();
                ((Button) dialogView.findViewById(R.id.btnRegisterException)).setOnClickListener(new RegisterExceptionListener(exceptionsFragment, radioGroup, timeFrom, timeTo, timeFrom2, timeTo2, dialog));
                dialog.show();
                return;
            case 4:
                ((AutoCompleteTextView) this.target).showDropDown();
                return;
            case 5:
                ReceiptHeaderFooterEditor receiptHeaderFooterEditor = (ReceiptHeaderFooterEditor) this.target;
                // Label, button and logo image are shown together while the logo checkbox is
                // checked, and set to GONE together otherwise.
                receiptHeaderFooterEditor.logoLabel.setVisibility(receiptHeaderFooterEditor.hasLogo.isChecked() ? 0 : 8);
                receiptHeaderFooterEditor.logoButton.setVisibility(receiptHeaderFooterEditor.hasLogo.isChecked() ? 0 : 8);
                if (!receiptHeaderFooterEditor.hasLogo.isChecked()) {
                    i = 8;
                }
                receiptHeaderFooterEditor.logoView.setVisibility(i);
                return;
            case 6:
                EditActivity editActivity = (EditActivity) this.target;
                try {
                    // A failure that throws Exception is logged, and the click returns normally.
                    new HttpClientHelper(editActivity).getInstance().getLogoFromServer();
                    return;
                } catch (Exception e) {
                    Log.e("BACKOFFICEFRAGMENT", "onClick(): ", e);
                    return;
                }
            case 10:
                ((SalesFragment) this.target).salesActivity.setPage(1);
                return;
            case 11:
                SharedInvoiceBrowser_Fragment sharedInvoiceBrowser_Fragment = (SharedInvoiceBrowser_Fragment) this.target;
                // Mode 11 replaces the fragment's invoice list with one loaded for the two
                // pickers' current dates.
                sharedInvoiceBrowser_Fragment.invoiceList = sharedInvoiceBrowser_Fragment.loadInvoices(sharedInvoiceBrowser_Fragment.dateFromPicker.value.getTime(), sharedInvoiceBrowser_Fragment.dateToPicker.value.getTime());
                return;
            case 12:
                StockDocumentsFragment stockDocumentsFragment = (StockDocumentsFragment) this.target;
                DecimalFormat decimalFormat = StockDocumentsFragment.decimalFormat;
                stockDocumentsFragment.reloadDocuments();
                return;
            case 13:
                TaxCategoryEditFragment taxCategoryEditFragment = (TaxCategoryEditFragment) this.target;
                TaxModel selectedItem = (TaxModel) taxCategoryEditFragment.taxSpinner.getSelectedItem();
                ((TaxAdapter) taxCategoryEditFragment.taxList.getAdapter()).add(selectedItem);
                return;
            default:
                ListRowViewHolder listRowViewHolder = (ListRowViewHolder) this.target;
                TicketLinesAdapter ticketLinesAdapter = listRowViewHolder.parent;
                // The clicked view's tag holds the id of the ticket line it belongs to.
                String tag = (String) view.getTag();
                TicketModel ticketModel = ticketLinesAdapter.ticket;
                // Linear search for the first line whose id equals the tag, bounded by the
                // adapter's item count. E.g. with line ids a, b, c and tag b, index 1 is removed;
                // a tag that matches no line removes nothing.
                int index = 0;
                while (true) {
                    if (index >= ticketLinesAdapter.getItemCount()) {
                        break;
                    } else if (((TicketLineModel) ticketModel.getTicketLines().get(index)).getId().equals(tag)) {
                        if (ticketLinesAdapter.getItemCount() > index) {
                            ticketModel.removeLine(index);
                            break;
                        } else {
                            break;
                        }
                    } else {
                        index++;
                    }
                }
                ticketModel.isEmpty();
                return;
        }
    }
}
