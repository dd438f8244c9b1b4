/*
 * Binds a list of DepositModel entries to deposit_list_row views. onCreateViewHolder inflates a
 * row and keeps its five text views in a RowHolder, and onBindViewHolder fills them from the
 * deposit at the given position. Each row also gets a ClickHandler2 that carries this adapter and
 * the deposit. The deposits list may be replaced or left null; a null list counts as zero rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.DepositModel;

import java.util.ArrayList;

/**
 * Deposit rows: number, date, name, amount and state. A tap opens the deposit's preview.
 */
public final class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.RowHolder> {
    public final Context context;
    public ArrayList deposits;
    public final ActionCallback holder;

    public DepositAdapter(Context context, ArrayList deposits, ActionCallback holder) {
        this.context = context;
        this.deposits = deposits;
        this.holder = holder;
    }

    @Override
    public final int getItemCount() {
        return deposits == null ? 0 : deposits.size();
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.deposit_list_row, parent, false));
    }

    @Override
    public final void onBindViewHolder(RowHolder row, int position) {
        DepositModel deposit = (DepositModel) deposits.get(position);
        row.number.setText(deposit.formattedNumber());
        row.date.setText(ValueFormatter.DOTTED_DATE_TIME.format(deposit.getDate()));
        // A missing name is shown as empty text.
        row.name.setText(deposit.getName() == null ? "" : deposit.getName());
        row.amount.setText(ValueFormatter.CURRENCY.format(deposit.getAmount()));
        row.state.setText(deposit.stateLabelRes());
        // A new listener is set on every bind, so a recycled row opens the deposit it now shows,
        // not the one it showed before.
        row.itemView.setOnClickListener(new ClickHandler2(this, deposit, (byte) 0));
    }

    /**
     * The text views of one deposit row.
     */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView date;
        public final TextView name;
        public final TextView amount;
        public final TextView state;

        /**
         * Looks up the five views once per inflated row, so binds reuse them instead of searching
         * the layout each time.
         */
        public RowHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tvDepositNumber);
            date = view.findViewById(R.id.tvDepositDate);
            name = view.findViewById(R.id.tvDepositName);
            amount = view.findViewById(R.id.tvDepositAmount);
            state = view.findViewById(R.id.tvDepositState);
        }
    }
}
