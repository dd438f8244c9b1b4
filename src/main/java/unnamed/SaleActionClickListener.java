/*
 * Handles a click in one of two ways, chosen by actionType. For 1, it opens a price dialog
 * prefilled with the clicked product line's price and hands the dialog's dismissal to a
 * DismissHandler. Otherwise it closes the sale on the sales screen: it sends an offer if none is
 * pending, records the position, offer id and ticket total, dismisses the open dialog, then resets
 * the ticket and refreshes the products. It ends by finishing the activity once if that was
 * requested.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.services.TicketPrintService;

import java.text.DecimalFormat;

/**
 * Behaviour depends on actionType. 1 opens a price dialog for a product line, and any other value
 * completes a sales ticket.
 */
public final class SaleActionClickListener implements View.OnClickListener {

    public final byte actionType;
    /**
     * Holds the adapter (type 1) or the SalesActivity (other types), and payload holds the edit
     * activity or the TicketModel; onClick casts them, so they must match the action type.
     */
    public final Object target;
    public final Object payload;
    public final int position;

    public SaleActionClickListener(ProductLineListAdapter adapter, int position, TakuinEditActivity activity) {
        actionType = 1;
        target = adapter;
        this.position = position;
        payload = activity;
    }

    @Override
    public final void onClick(View v) {
        int temp_position = position;

        Object host = target;
        Object data = payload;

        switch (actionType) {
            case 1: {
                ProductLineListAdapter adapter = (ProductLineListAdapter) host;
                TakuinEditActivity activity = (TakuinEditActivity) data;

                // A fresh dialog replaces adapter.host on each click, and the dismiss listener
                // below is attached to that same instance.
                adapter.host = new ProgressDialogBuilder(adapter.getContext(), false);
                // position indexes adapter.items and must be within its range.
                ProductLine productLine = (ProductLine) adapter.items.get(temp_position);
                ProgressDialogBuilder dialog = adapter.host;
                dialog.value = productLine.price;
                dialog.show();
                adapter.host.setOnDismissListener(new DismissHandler(adapter, productLine, activity, (byte) 1));
                return;
            }
            default: {
                SalesActivity activity = (SalesActivity) host;
                TicketModel model = (TicketModel) data;
                DecimalFormat decimalFormat = SalesActivity.PRICE_FORMAT;

                String productId = activity.viewModel.getPendingOfferId();
                // An offer is sent only when no id is pending. Later clicks reuse the stored id.
                if (productId == null) {
                    productId = TicketPrintService.sendOffer(activity, model.getTicketLines());
                    activity.viewModel.setPendingOfferId(productId);
                }
                double total = model.getTotal();
                // Recorded before the ticket is reset, so the total still reflects the lines just
                // sold.
                activity.viewModel.setLastInsertedId(temp_position, productId, total);

                // dismiss is called only on a showing dialog.
                if (activity.currentDialog.isShowing()) {
                    activity.currentDialog.dismiss();
                }

                activity.resetTicket();
                activity.refreshProducts();

                // The flag is cleared before finishing, so it triggers only once.
                if (activity.finishAfterPrint) {
                    activity.finishAfterPrint = false;

                    activity.finishWithResult();
                }
                return;
            }
        }
    }

    /**
     * Any actionType but 1 makes onClick take the sale path, which casts callback to SalesActivity
     * and dataHolder to TicketModel.
     */
    public SaleActionClickListener(KeyEvent.Callback callback, Object dataHolder, int position, byte actionType) {
        this.actionType = actionType;
        target = callback;
        payload = dataHolder;
        this.position = position;
    }
}
