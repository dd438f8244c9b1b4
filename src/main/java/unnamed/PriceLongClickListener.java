package unnamed;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.TicketLineModel;

/**
 * Long press on a ticket line's price asks for a new price, or for a discount in percent when
 * the row is selected; DialogClickAction mode 4 applies the answer.
 */
public final class PriceLongClickListener implements View.OnLongClickListener {
    public final ListRowViewHolder holder;
    public final TicketLineModel ticketLine;

    public PriceLongClickListener(ListRowViewHolder holder, TicketLineModel ticketLine) {
        this.holder = holder;
        this.ticketLine = ticketLine;
    }

    @Override
    public final boolean onLongClick(View view) {
        EditText input = new EditText(view.getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(view.getContext())
                .setTitle(holder.selected ? R.string.discounts_label : R.string.hint_price_sell)
                .setView(input)
                .setPositiveButton(R.string.label_ok, new DialogClickAction(holder, ticketLine, input, (byte) 4))
                .setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 13))
                .show();
        return true;
    }
}
