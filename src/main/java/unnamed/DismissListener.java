package unnamed;

import android.content.DialogInterface;

import com.garbevo.takuin.app.model.TicketLineModel;

/**
 * Dismiss of the count dialog opened on a ticket line row (kind 1): the line takes the count the
 * dialog holds, which is still the line's own count when the dialog was left with Esc, and the
 * total, base and tax of that count at the line's unit price, which the line keeps whatever the
 * count.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final ListRowViewHolder holder;
    public final TicketLineModel line;

    public DismissListener(ListRowViewHolder holder, TicketLineModel line, byte kind) {
        this.kind = kind;
        this.holder = holder;
        this.line = line;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        double count = holder.row.value;
        if (count != line.getCount()) {
            double unitPrice = line.getUnitPrice();
            line.setCount(count);
            line.setPrice(count * unitPrice);
            line.setUnitPrice(unitPrice); // setPrice divides by the count, which may be 0
            // Observers of the ticket's lines redraw the rows and totals.
            holder.parent.ticket.notifyTicketsChanged();
        }
    }
}
