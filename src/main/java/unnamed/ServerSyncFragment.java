/*
 * Base fragment that shows a list of sync items built by a subclass and refreshes that list on
 * demand. onAttach registers a broadcast receiver for the HTTP-task-ended action, and onDetach
 * unregisters it. onCreate enables the options menu and registers the activity-result launcher,
 * and onCreateView binds the list and fills it. Subclasses supply the items, the menu handling and
 * what to do with an HTTP result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.activities.SyncViewActivity;
import com.garbevo.takuinsharedlib.interfaces.PageSwitchListener;

import java.util.ArrayList;

public abstract class ServerSyncFragment extends androidx.fragment.app.Fragment implements PageSwitchListener {

    public ListView listView;
    public ListItemAdapter adapter;
    public SyncViewActivity activity;
    public ActivityResultLauncher<Intent> resultLauncher;
    public DispatchingReceiver receiver;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SyncViewActivity, or this cast throws.
        activity = (SyncViewActivity) context;
        final IntentFilter intentFilter = new IntentFilter("services.intent.action.HTTP_TASK_ENDED");
        receiver = new DispatchingReceiver(this, (byte) 4);
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, (byte) 23));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first leaves only the sync menu's entries in the menu.
        menu.clear();
        menuInflater.inflate(R.menu.menu_sync, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_server_sync, viewGroup, false);
        listView = (ListView) rootView.findViewById(R.id.syncList);
        // listView must be assigned before refreshList, which sets its adapter.
        refreshList();
        listView.setOnItemClickListener(new ItemClickListener(this, (byte) 2));
        return rootView;
    }

    public abstract ArrayList buildItems();

    public final void refreshList() {
        final ArrayList items = buildItems();
        // The first call creates the adapter; later calls reuse it, reattach it if the list view
        // was recreated, and replace its contents with the newly built items.
        if (adapter == null) {
            final ListItemAdapter newAdapter = new ListItemAdapter(R.layout.simple_list_row, activity, items);
            newAdapter.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            newAdapter.rowLayout = R.layout.simple_list_row;
            adapter = newAdapter;
            listView.setAdapter(newAdapter);
        } else {
            Log.i("http", "Rebuilding list");
            if (listView.getAdapter() != adapter) {
                listView.setAdapter(adapter);
            }
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        activity.unregisterReceiver(receiver);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        return handleMenuItem(menuItem);
    }

    public abstract boolean handleMenuItem(MenuItem menuItem);

    public abstract void onHttpResult(String result);

    @Override
    public final void OnPageSwitch() {
        // Assumes refreshList has already created the adapter.
        adapter.notifyDataSetChanged();
    }
}
