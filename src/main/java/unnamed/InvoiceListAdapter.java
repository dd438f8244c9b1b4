package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.interfaces.IReceiptInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receipt rows: the receipt's title and its total. A receipt with an entry in failures also shows
 * that text in the row's failure view, when the row layout has one.
 */
public final class InvoiceListAdapter extends SelectableListAdapter {
    public final ArrayList receipts;
    // Receipt id to failure text; may stay null.
    public HashMap failures;

    public InvoiceListAdapter(Context context, int layoutResId, ArrayList receipts) {
        super(context, layoutResId, receipts);
        this.receipts = receipts;
    }

    @Override
    public final String getTitle(Object item) {
        return ((IReceiptInfo) item).printTitle();
    }

    @Override
    public final String getSubTitle(Object item) {
        return ((IReceiptInfo) item).printTotal();
    }

    @Override
    public final void bindRow(ListRowHolder holder, Object item) {
        TextView failureView = holder.row.findViewById(R.id.failure);
        if (failureView == null) {
            return;
        }
        Object failure = item == null || failures == null ? null : failures.get(((IReceiptInfo) item).getReceiptID());
        // Rows are recycled, so a row without a failure is cleared and hidden.
        failureView.setText(failure == null ? "" : failure.toString());
        failureView.setVisibility(failure == null ? View.GONE : View.VISIBLE);
    }
}
