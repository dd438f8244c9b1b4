/*
 * Base fragment for an invoice preview inside InvoicePreviewActivity. It inflates a layout whose
 * LinearLayout canvas is painted white. Once the view exists, it renders the activity's "invoice"
 * intent extra into that canvas through printInvoice and keeps the result in printedInvoice. It
 * also builds an options menu of print, cancellation, customer, tip, payment type and mail items,
 * and leaves the setup of four of them to subclasses through abstract hooks.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbevo.takuinsharedlib.activities.InvoicePreviewActivity;
import com.garbevo.takuinsharedlib.interfaces.IInvoicePreview;

public abstract class InvoicePreviewFragment extends androidx.fragment.app.Fragment implements IInvoicePreview
{
    public LinearLayout canvas;
    /**
     * Null until onViewCreated runs; afterwards it holds whatever printInvoice returned.
     */
    public String printedInvoice;
    
    public InvoicePreviewFragment() {
        this.printedInvoice = null;
    }
    
    @Override
    public void onCreate(Bundle onCreate) {
        super.onCreate(onCreate);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        this.setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The order values 7 down to 1 set menu positions, lower first. showAsAction 2 is
        // SHOW_AS_ACTION_ALWAYS, so print stays in the action bar; 1 is SHOW_AS_ACTION_IF_ROOM, so
        // the other items can move to the overflow menu.
        final MenuItem add = menu.add(0, ViewIds.action_print, 7, StringResources.action_print);
        add.setShowAsAction(2);
        add.setIcon(DrawableIds.printer_blue);
        final MenuItem add2 = menu.add(0, ViewIds.action_cancellation, 6, StringResources.action_cancellation);
        add2.setShowAsAction(1);
        add2.setIcon(DrawableIds.edit);
        this.editMenuItemsImages(add2);
        final MenuItem add3 = menu.add(0, ViewIds.action_R1, 5, StringResources.add_r1);
        add3.setIcon(DrawableIds.customer);
        add3.setShowAsAction(1);
        this.setupCustomerItem(add3);
        final MenuItem add4 = menu.add(0, ViewIds.action_tip, 4, StringResources.add_tip);
        add4.setIcon(DrawableIds.tipjar_blue);
        add4.setShowAsAction(1);
        this.setupTipItem(add4);
        final MenuItem add5 = menu.add(0, ViewIds.action_payment_type, 3, StringResources.change_payment_type);
        add5.setIcon(DrawableIds.payment_methods);
        add5.setShowAsAction(1);
        this.setupPaymentTypeItem(add5);
        final MenuItem add6 = menu.add(0, ViewIds.action_mail, 1, StringResources.mail_send);
        add6.setIcon(DrawableIds.mail_send);
        add6.setShowAsAction(1);
        this.setupMailItem(add6);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // -1 is 0xFFFFFFFF, opaque white; canvas must be assigned here because onViewCreated draws
        // into it.
        final View inflate = layoutInflater.inflate(LayoutRes.fragment_invoice_preview, viewGroup, false);
        (this.canvas = (LinearLayout)inflate.findViewById(ViewIds.canvas)).setBackgroundColor(-1);
        return inflate;
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        // requireActivity throws if the fragment is not attached, and the cast fails unless the
        // host is an InvoicePreviewActivity.
        final InvoicePreviewActivity invoicePreviewActivity = (InvoicePreviewActivity)this.requireActivity();
        this.printedInvoice = this.printInvoice(invoicePreviewActivity, this.canvas, invoicePreviewActivity.getIntent().getStringExtra("invoice"), UiUtils2.getScreenWidth(invoicePreviewActivity));
    }
    
    /**
     * Subclass hooks, each called from onCreateOptionsMenu with its freshly added item after the
     * icon and show-as-action mode are set.
     */
    public abstract void setupCustomerItem(final MenuItem p0);
    
    public abstract void setupPaymentTypeItem(final MenuItem p0);
    
    public abstract void setupMailItem(final MenuItem p0);
    
    public abstract void setupTipItem(final MenuItem p0);
}
