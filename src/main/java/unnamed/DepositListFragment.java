/*
 * Shows deposits in a scrolling list. The view is inflated, the RecyclerView gets a DepositAdapter
 * that starts empty, and loadDeposits then replaces the adapter's list with rows read from the
 * database. Each resume reloads using the checkbox's current state, and toggling the checkbox
 * reloads using its new state. When checked, every deposit is listed; when unchecked, only what
 * the open-state query returns. The scan button is wired to a ViewClickHandler with code 1.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;

import java.util.ArrayList;

public class DepositListFragment extends androidx.fragment.app.Fragment {
    public RecyclerView recyclerView;
    public DepositAdapter adapter;
    public CheckBox showSettledCheckBox;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves it to the fragment framework to attach the inflated view to the
        // container.
        return inflater.inflate(R.layout.fragment_deposit_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rvDeposits);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        showSettledCheckBox = view.findViewById(R.id.cbShowSettled);

        // The adapter starts with an empty list of deposits
        adapter = new DepositAdapter(requireContext(), new ArrayList<>(), new ActionCallback(this, (byte) 8));

        recyclerView.setAdapter(adapter);

        showSettledCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            loadDeposits(isChecked);
        });

        Button btnScanDeposit = view.findViewById(R.id.btnScanDeposit);
        btnScanDeposit.setOnClickListener(new ViewClickHandler(this, (byte) 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // If the checkbox was not found, this falls back to false, so only the open-state list is
        // loaded.
        loadDeposits(showSettledCheckBox != null && showSettledCheckBox.isChecked());
    }

    public final void loadDeposits(boolean showSettled) {
        // A new database handler is opened for each load, and try-with-resources closes it once
        // the rows have been read.
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(requireActivity())) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            ArrayList deposits = showSettled ?
                new TableSqlite(db, (byte) 0).getDeposits() :
                new TableSqlite(db, (byte) 0).getDepositsByOpenState();
            DepositAdapter adapter = this.adapter;
            // The adapter's list reference is swapped and the whole list is redrawn. If any step
            // throws, the error is only logged and the adapter keeps showing its previous rows.
            adapter.deposits = deposits;
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
            Log.e("DepositListFragment", "loadDeposits showAll=" + showSettled, exception);
        }
    }
}
