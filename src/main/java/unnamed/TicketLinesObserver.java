package unnamed;

import androidx.lifecycle.Observer;

import com.garbevo.takuin.app.model.TicketModel;

/**
 * Redraws the sales ticket when its lines change: the line list, the total and the offer item.
 */
public final class TicketLinesObserver implements Observer<Object> {
    public final SalesFragment fragment;
    public final TicketModel ticket;
    public final byte kind;

    public TicketLinesObserver(SalesFragment fragment, TicketModel ticket, byte kind) {
        this.fragment = fragment;
        this.ticket = ticket;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object lines) {
        // Refreshes the list, then shows the ticket's total in the currency format.
        fragment.ticketAdapter.notifyDataSetChanged();
        fragment.priceText.setText(ValueFormatter.CURRENCY.format(ticket.getTotal()));
        fragment.updateOfferItemVisibility();
    }
}
