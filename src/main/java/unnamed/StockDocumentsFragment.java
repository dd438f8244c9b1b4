/*
 * Each resume reads the stock documents from the database, decides per document whether a storno
 * is still allowed, and gives both results to StockDocumentsAdapter. onCreateView must run first:
 * it creates the adapter and the showCanceled check box that reloadDocuments reads. The swipe
 * helper asks the adapter's excludedIds before letting a row swipe, so the blocked set computed
 * here also controls swiping. The two dialog fields are shared with code that opens them, and
 * onPause closes whichever is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.StockDocumentModel;
import com.garbevo.takuin.app.model.StockYearFreeze;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The stock documents page of StockActivity: the input documents, newest first, each with a
 * preview on tap and a storno on swipe.
 */
public class StockDocumentsFragment extends Fragment {

    /**
     * Prints two decimals with at least one integer digit, so 0.5 becomes 0.50, using the default
     * locale's separators.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public StockDocumentsAdapter adapter;
    public CheckBox showCanceled;
    /**
     * Both dialog fields may stay null; onPause checks each before dismissing it.
     */
    public AlertDialog previewDialog;
    public AlertDialog stornoDialog;

    public StockDocumentsFragment() {
    }

    /**
     * True when the document may not be cancelled: it was already cancelled, it is a storno
     * itself, it carries a carry-over (reason 5) line, it has no lines, or its date is not after
     * the last carry-over date.
     */
    public static boolean isStornoBlocked(StockDocumentModel model, Set canceledIds, Set reason5Ids,
                                          Set unlinkedIds, Timestamp freezeDate) {
        String id = model.getID();
        return canceledIds.contains(id) || model.getCancels() != null || reason5Ids.contains(id)
                || unlinkedIds.contains(id) || StockYearFreeze.isFrozen(model.getDate(), freezeDate);
    }

    /** Title of a stock document type reason, as in the document preview. */
    public String getTypeLabel(int typeReason) {
        // Reason 4, and any other value not listed, falls to the generic document title.
        switch (typeReason) {
            case 1:
                return getString(R.string.purchase);
            case 2:
                return getString(R.string.stock_return);
            case 3:
                return getString(R.string.discharge);
            case 5:
                return getString(R.string.carry_over);
            default:
                return getString(R.string.stock_document);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock_documents, container, false);
        RecyclerView list = rootView.findViewById(R.id.documents_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StockDocumentsAdapter(this);
        list.setAdapter(adapter);
        // Rows not in excludedIds swipe left or right to show their storno button.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A holder being laid out or removed reports position -1, which the range check
                // turns into 0, so that row cannot swipe.
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= adapter.items.size()) return 0;
                StockDocumentModel model = (StockDocumentModel) adapter.items.get(position);
                return adapter.excludedIds.contains(model.getID()) ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Drag directions are 0 in the constructor, so rows are never reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // showPendingAction hides any other open storno button and rebinds this row with
                // notifyItemChanged, so the swiped row is drawn again with its button shown.
                adapter.showPendingAction(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(list);
        showCanceled = rootView.findViewById(R.id.show_canceled);
        showCanceled.setOnCheckedChangeListener(new CheckedToggleListener(this, (byte) 3));
        rootView.findViewById(R.id.refresh_documents).setOnClickListener(new AppClickHandler(this, (byte) 12));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up documents saved or cancelled while another page was
        // in front.
        reloadDocuments();
    }

    @Override
    public void onPause() {
        // Closing the dialogs here keeps them from staying on screen after the page is paused.
        if (previewDialog != null) previewDialog.dismiss();
        if (stornoDialog != null) stornoDialog.dismiss();
        super.onPause();
    }

    /** Reads the documents again; cancelled ones and stornos only while the check box is on. */
    public void reloadDocuments() {
        // Before onCreateView, or once the fragment is detached, there is no list or activity to
        // fill, so nothing is read.
        if (adapter == null || getActivity() == null) return;
        // try-with-resources closes the helper, and with it the database, even when a query
        // throws.
        try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(requireActivity())) {
            SQLiteDatabase database = helper.getReadableDatabase();
            TableSqlite tableSqlite = new TableSqlite(database, (byte) 5);
            // Month 0 is January; from Date(0) to this end date, the query spans every stored
            // date.
            Date end = new GregorianCalendar(9999, 0, 1).getTime();
            ArrayList documents = tableSqlite.getStockDocumentsBetween(new Date(0), end, showCanceled.isChecked());
            HashSet canceledIds = tableSqlite.getCanceledStockDocumentIds();
            HashSet reason5Ids = tableSqlite.getReason5StockDocumentIds();
            HashSet unlinkedIds = tableSqlite.getUnlinkedStockDocumentIds();
            String lastReason5 = tableSqlite.getLastReason5StockDocumentDate();
            // A null value means no carry-over document exists, and that null is passed on as the
            // freeze date. Timestamp.valueOf throws IllegalArgumentException on text that is not
            // in JDBC timestamp form, and the catch below handles it.
            Timestamp freezeDate = lastReason5 != null ? Timestamp.valueOf(lastReason5) : null;
            HashSet blockedIds = new HashSet();
            // Only the documents just loaded are checked, so while cancelled documents are hidden,
            // none of them lands in blockedIds.
            for (Object document : documents) {
                StockDocumentModel model = (StockDocumentModel) document;
                if (isStornoBlocked(model, canceledIds, reason5Ids, unlinkedIds, freezeDate)) {
                    blockedIds.add(model.getID());
                }
            }
            adapter.setDocuments(documents, blockedIds);
        } catch (Exception e) {
            Log.e("StockDocumentsBrowse", "reloadDocuments", e);
            UiUtils2.makeToast(requireActivity(), R.string.report_parsing_error, 1, 3).show();
        }
    }
}
