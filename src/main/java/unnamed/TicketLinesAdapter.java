/*
 * Binds each line of one ticket to a price_list_row view. The item count is read from the ticket's
 * current line list on every call. Each bind fills in the name, formatted count and price, and
 * attaches fresh click handlers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;

/** Adapter used by RecyclerView to bind ticket lines with rows */
public final class TicketLinesAdapter extends RecyclerView.Adapter {
    public final TicketModel ticket;

    public TicketLinesAdapter(TicketModel ticket) {
        this.ticket = ticket;
    }

    @Override
    public final int getItemCount() {
        // The list is read on each call, so changes to the ticket's lines appear once RecyclerView
        // is notified.
        return ticket.getTicketLines().size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_list_row, parent, false);
        return new ListRowViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TicketLineModel ticketLine = (TicketLineModel) ticket.getTicketLines().get(position);
        ListRowViewHolder viewHolder = (ListRowViewHolder) holder;

        viewHolder.titleView.setText(ticketLine.getProductName());
        viewHolder.countView.setText(CurrencyFormats.quantityFormat.format(ticketLine.getCount()));
        viewHolder.priceView.setText(CurrencyFormats.priceFormat.format(ticketLine.getPrice()));
        viewHolder.priceView.setOnLongClickListener(new PriceLongClickListener(viewHolder, ticketLine));
        // The erase and count buttons carry the line id as their tag, not the row position.
        viewHolder.eraseButton.setTag(ticketLine.getId());
        viewHolder.eraseButton.setOnClickListener(new AppClickHandler(viewHolder, (byte) 14));
        viewHolder.countCalcButton.setTag(ticketLine.getId());
        viewHolder.countCalcButton.setOnClickListener(new ClickHandler2(viewHolder, ticketLine, (byte) 9));
        // The row view's id is set to its adapter position; for example, the third row gets id 2.
        holder.itemView.setId(position);
    }
}
