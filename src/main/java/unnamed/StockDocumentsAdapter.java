package unnamed;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.StockDocumentModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows of the stock documents page. A tap previews the document; a swiped row shows its storno
 * button until the next tap.
 */
public final class StockDocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final StockDocumentsFragment fragment;

    /** The documents shown, in list order. */
    public final ArrayList items = new ArrayList();

    /** Ids of documents that may not be cancelled; their rows do not swipe. */
    public final Set excludedIds = new HashSet();

    /** Id of the document whose storno button is shown, or null. */
    public String pendingAction;

    public StockDocumentsAdapter(StockDocumentsFragment fragment) {
        this.fragment = fragment;
    }

    /** Replaces the rows; any shown storno button is hidden. */
    public void setDocuments(ArrayList documents, Set blockedIds) {
        items.clear();
        items.addAll(documents);
        excludedIds.clear();
        excludedIds.addAll(blockedIds);
        pendingAction = null;
        notifyDataSetChanged();
    }

    /** Shows the storno button of the row at position. */
    public void showPendingAction(int position) {
        clearPendingAction();
        pendingAction = ((StockDocumentModel) items.get(position)).getID();
        notifyItemChanged(position);
    }

    public void clearPendingAction() {
        if (pendingAction == null) return;
        pendingAction = null;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_document_row, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StockDocumentModel model = (StockDocumentModel) items.get(position);
        View row = holder.itemView;
        String number = model.getNumber();
        // A document that cancels another one carries the storno label in front of its number.
        if (model.getCancels() != null) {
            number = fragment.getString(R.string.stock_storno_label) + " " + number;
        }
        ((TextView) row.findViewById(R.id.document_number)).setText(number);
        ((TextView) row.findViewById(R.id.document_date)).setText(model.getDate() == null ? ""
                : DateFormat.getDateFormat(row.getContext()).format(model.getDate()));
        row.setOnClickListener(new StockDocumentClickListener(this, model.getID(), (byte) 0));
        View storno = row.findViewById(R.id.document_storno);
        storno.setVisibility(model.getID().equals(pendingAction) ? View.VISIBLE : View.GONE);
        storno.setOnClickListener(new StockDocumentClickListener(this, model.getID(), (byte) 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
