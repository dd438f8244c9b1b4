/*
 * Handles finished child activities and payment ticket updates for several screens. The tag picks
 * the branch and fixes the type that target is cast to, so a mismatched pair fails with
 * ClassCastException when the callback runs. onActivityResult handles tags 3, 9 and 23, and sends
 * every other tag to the invoice browser branch. onChanged serves only the payment screen. No
 * state is kept between calls beyond the two final fields.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.activities.LogDisplayActivity;
import com.garbevo.takuinsharedlib.fragments.SharedInvoiceBrowser_Fragment;
import com.garbevo.takuinsharedlib.interfaces.IInvoiceBrowseAdapter;

import java.util.ArrayList;

/**
 * The app's activity result callbacks (tags 3, 9, 23 and the invoice browser), the payment totals
 * observer (tag 21), and a plain holder of its target for the download (tag 10) and the working
 * time exceptions (tag 11). Every method casts `target` to the type it expects.
 */
public final class ActivityResultHandler implements ActivityResultCallback, Observer {

    /**
     * Selects the branch in onActivityResult; onChanged ignores it.
     */
    public final byte tag;
    public final Object target;

    public ActivityResultHandler(Object obj, byte b) {
        this.tag = b;
        this.target = obj;
    }

    /**
     * Tag 3 ignores the result and refreshes the sales activity's products whatever the child
     * returned.
     */
    @Override
    public final void onActivityResult(Object result) {
        byte b = this.tag;
        Object obj = this.target;
        switch (b) {
            case 3:
                SettingsFragment settingsFragment = (SettingsFragment) obj;
                ((SalesActivity) settingsFragment.requireActivity()).refreshProducts();
                return;
            case 9:
                Fragment damageFragment = (Fragment) obj;
                ActivityResult damageResult = (ActivityResult) result;
                // -1 is Activity.RESULT_OK; a cancelled child, or one without a non-empty
                // productId extra, changes nothing and shows no toast.
                if (damageResult.getResultCode() == -1) {
                    Intent data = damageResult.getData();
                    if (data != null) {
                        String productId = data.getStringExtra("productId");
                        if (productId != null && !productId.isEmpty()) {
                            new UserPreferences(damageFragment.requireActivity()).setDamageProductId(productId);
                            // Duration 1 is Toast.LENGTH_LONG.
                            StringUtils.styleToast(Toast.makeText(damageFragment.requireActivity(), com.garbevo.takuin.app.R.string.deposit_damage_created, 1)).show();
                        }
                    }
                }
                return;
            case 23:
                ServerSyncFragment serverSyncFragment = (ServerSyncFragment) obj;
                int resultCode = ((ActivityResult) result).getResultCode();
                int i = LogDisplayActivity.DEFAULT_TAB;
                // 23 is a result code agreed with the child, not RESULT_OK; its id extra is
                // handled before the list is reloaded.
                if (resultCode == 23) {
                    serverSyncFragment.onHttpResult(((ActivityResult) result).getData().getStringExtra("id"));
                    serverSyncFragment.refreshList();
                }
                return;
            default:
                SharedInvoiceBrowser_Fragment sharedInvoiceBrowser_Fragment = (SharedInvoiceBrowser_Fragment) obj;
                // Only RESULT_OK rebuilds the list, and only once the fragment has its list view.
                if (((ActivityResult) result).getResultCode() == -1) {
                    try {
                        if (sharedInvoiceBrowser_Fragment.invoiceList != null) {
                            String name = sharedInvoiceBrowser_Fragment.activity.getPackageName();
                            IInvoiceBrowseAdapter iInvoiceBrowseAdapter = null;
                            try {
                                // The adapter class is looked up by the host app's package name,
                                // e.g. package com.garbevo.takuin.app gives
                                // com.garbevo.takuin.app.adapters.InvoiceBrowserAdapter. If that
                                // class cannot be loaded, the error is logged and the variable
                                // stays null. The getAdapter call below then throws, and the outer
                                // catch logs it.
                                iInvoiceBrowseAdapter = (IInvoiceBrowseAdapter) Class.forName(name + ".adapters.InvoiceBrowserAdapter").newInstance();
                            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                                Log.e("InvoiceBrowseFactory", "ClassNotFoundException", e);
                            }
                            ListAdapter listAdapter = iInvoiceBrowseAdapter.getAdapter(sharedInvoiceBrowser_Fragment.dateFromPicker.calendar.getTime(), sharedInvoiceBrowser_Fragment.dateToPicker.calendar.getTime(), sharedInvoiceBrowser_Fragment.filter, sharedInvoiceBrowser_Fragment.activity, sharedInvoiceBrowser_Fragment.resultText);
                            sharedInvoiceBrowser_Fragment.invoiceList.setAdapter(listAdapter);
                        }
                    } catch (Exception e2) {
                        Log.e("SharedInvoiceBrowser", "Error refreshing invoice list after preview", e2);
                    }
                }
        }
    }

    /**
     * Refills every amount view from the view model's ticket each time the observed value changes.
     */
    @Override
    public final void onChanged(Object obj) {
        PaymentFragment paymentFragment = (PaymentFragment) this.target;
        ArrayList arrayList = (ArrayList) obj;
        TicketModel ticket = paymentFragment.takuinViewModel.getTicket();
        double subtotal = ticket.getSubtotal();
        paymentFragment.baseAmountView.setText(ValueFormatter.CURRENCY.format(Double.valueOf(subtotal)));
        // 0 and 8 are View.VISIBLE and View.GONE. Customer fields show only for a positive
        // subtotal, and the partner data is hidden with them, e.g. a subtotal of 0 hides both.
        paymentFragment.customerFields.setVisibility(subtotal > 0.0d ? 0 : 8);
        if (paymentFragment.customerFields.getVisibility() == 8) {
            paymentFragment.partnerDataHolder.setVisibility(8);
        }
        // Tax starts as the reset text and is replaced by the formatted ticket tax for any nonzero
        // subtotal, negative ones included.
        paymentFragment.taxAmountView.setText(com.garbevo.takuin.app.R.string.currency_reset);
        if (subtotal != 0.0d) {
            paymentFragment.taxAmountView.setText(ValueFormatter.CURRENCY.format(Double.valueOf(ticket.getTax())));
        }
        paymentFragment.totalAmountView.setText(ValueFormatter.CURRENCY.format(Double.valueOf(ticket.getTotal())));
        // The received amount is cleared and the change box reset, so change is computed afresh
        // once the user types a new amount.
        paymentFragment.receivedBox.setText("");
        paymentFragment.returnBox.setText(CityColumns.emptyAmount());
        paymentFragment.updateMenuItems();
    }
}
