/*
 * Shows the receipts from ReceiptInfo.getAllUnsigned as checkable rows, each tagged with its
 * uncleared fiscal failure, if any, from buildFailureMap. The menu toggles all rows, clears every
 * stored failure and rebuilds the tags, or sends the checked receipt ids back to the hosting
 * UnsignedBrowseActivity as its result. onAttach must run before anything uses activity.
 * refreshMenuItems needs both the menu items and the adapter, which onCreateOptionsMenu and
 * onViewCreated set.
 */
package com.garbevo.takuin.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.UnsignedBrowseActivity;
import com.garbevo.takuin.app.db.ReceiptInfo;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.FiscalFailureModel;
import com.garbevo.takuinsharedlib.interfaces.IReceiptInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.FailureStore;
import unnamed.InvoiceListAdapter;
import unnamed.ItemClickListener;

public class UnsignedBrowse_Fragment extends Fragment {

    /**
     * Host captured in onAttach; used as the database context, the result target and the source of
     * dirtyObserver.
     */
    public UnsignedBrowseActivity activity;
    /**
     * Built in onViewCreated; its checkedCount and items drive the menu state and its receipts
     * feed the failure rebuild.
     */
    public InvoiceListAdapter adapter;
    public ListView listView;
    public MenuItem toggleSelectionItem, performSignItem;

    /**
     * Look up the stored fiscal failure of each given receipt and format
     * them into a {receiptID → display string} map for the adapter.
     * Already-cleared failures are excluded.
     */
    public final HashMap buildFailureMap(ArrayList receipts) {
        // Raw map keyed by receipt id; a receipt id seen twice just overwrites its own entry, and
        // an empty list gives an empty map.
        HashMap map = new HashMap();
        // Open a short-lived read connection
        try (TakuinDatabaseHandler h = new TakuinDatabaseHandler(activity)) {
            FailureStore failures = new FailureStore(h.getReadableDatabase(), (byte) 0);
            for (Object o : receipts) {
                String receiptID = ((IReceiptInfo) o).getReceiptID();
                FiscalFailureModel failure = failures.getFailure(receiptID);
                if (failure != null && !failure.isCleared()) {
                    // The row text is the fiscal_failure_row string resource, with the failure
                    // code and message as its two format arguments.
                    map.put(receiptID, getString(R.string.fiscal_failure_row,
                            failure.getCode(), failure.getMessage()));
                }
            }
        }
        return map;
    }

    /**
     * Reads the menu items and the adapter without null checks, so call it only after both exist.
     * Example: 3 of 3 checked shows the unselect-all icon and the sign item; 2 of 3 shows
     * select-all; with no rows 0 equals 0, so it shows unselect-all and hides signing.
     */
    public final void refreshMenuItems() {
        toggleSelectionItem.setVisible(true);
        int icon = adapter.checkedCount == adapter.items.size()
                ? R.drawable.ui_menu_unselect_all
                : R.drawable.ui_menu_select_all;
        toggleSelectionItem.setIcon(icon);
        performSignItem.setVisible(adapter.checkedCount > 0);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (UnsignedBrowseActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_unsigned_browse, menu);

        toggleSelectionItem = menu.findItem(R.id.action_toggle_selection);
        performSignItem = menu.findItem(R.id.action_perform_sign);

        toggleSelectionItem.setVisible(true);
        // Signing shows only while at least one row is checked.
        performSignItem.setVisible(adapter != null && adapter.checkedCount > 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unsigned_browse, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_perform_sign) {
            // Checked rows in the adapter's order; their ids are reversed before returning, so
            // checked A, B, C come back as [C, B, A] under the "selected" extra.
            ArrayList selected = adapter.getCheckedItems();
            Intent intent = null;
            // With nothing checked the intent stays null, so the activity still finishes with
            // RESULT_OK but carries no data.
            if (!selected.isEmpty()) {
                ArrayList<String> toSign = new ArrayList<>();
                for (Object o : selected) {
                    toSign.add(((IReceiptInfo) o).getReceiptID());
                }
                Collections.reverse(toSign);
                // Put it all in the result intent
                intent = new Intent();
                intent.putStringArrayListExtra("selected", toSign);
            }
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return true;
        } else if (itemId == R.id.action_toggle_selection) {
            adapter.toggleAll(listView);
            refreshMenuItems();
            return true;
        } else if (itemId == R.id.action_retry_failed) {
            // Clear every stored failure, then rebuild the adapter's failure map
            int cleared;
            // The writable connection closes before buildFailureMap opens its own read connection;
            // markAllCleared returns the count shown in the toast.
            try (TakuinDatabaseHandler h = new TakuinDatabaseHandler(activity)) {
                cleared = new FailureStore(h.getWritableDatabase(), (byte) 0)
                        .markAllCleared();
            }
            // Rebuilt from the adapter's own receipts, so the map reflects the cleared flags just
            // written.
            adapter.failures = buildFailureMap(adapter.receipts);
            adapter.notifyDataSetChanged();
            Toast.makeText(activity,
                    getString(R.string.fiscal_retry_cleared, cleared),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.listView = view.findViewById(R.id.listUnsigned);
        ArrayList unsigned = (new ReceiptInfo(activity)).getAllUnsigned();
        adapter = new InvoiceListAdapter(activity, R.layout.unsigned_list_row, unsigned);
        adapter.failures = buildFailureMap(unsigned);
        listView.setAdapter(adapter);
        adapter.toggleAll(listView);
        // From here on, each notifyDataSetChanged on the adapter also reaches the activity's
        // dirtyObserver.
        adapter.registerDataSetObserver(this.activity.dirtyObserver);

        listView = this.listView;
        listView.setOnItemClickListener(new ItemClickListener(this, (byte) 4));
    }
}
