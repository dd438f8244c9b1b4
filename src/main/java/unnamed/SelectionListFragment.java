/*
 * Base fragment for a list whose rows can be checked, deleted together in one database
 * transaction, added, or edited through launched activities. onCreate registers the add and edit
 * result launchers. onViewCreated reads the edited position and pick mode from the activity's
 * intent and wires the click listeners, and onViewStateRestored then overrides those two values
 * from saved state. Menu actions drive the selection adapter, and updateMenuState keeps the delete
 * and toggle items in step with the adapter's checked count. Subclasses supply the list view, the
 * intents, item persistence and the error text.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SelectionListFragment<T> extends androidx.fragment.app.Fragment {
    /**
     * Taken from the hosting activity in onViewCreated, which therefore must implement
     * ILoggedUser; it supplies the database handler factory used when deleting.
     */
    public ILoggedUser loggedUser;
    /**
     * -1 means no item is being edited; saved under the key itemEdited.
     */
    public int editedItemPosition = -1;
    public boolean pickMode = false;
    public boolean selectionEnabled = false;
    public boolean selectAllPending = false;
    public AbsListView listView;

    /**
     * Registered in onCreate, before the fragment starts, as the activity result API requires;
     * callback kinds 0 and 1 tell the add results from the edit results.
     */
    public ActivityResultLauncher<Intent> addResultLauncher;
    public ActivityResultLauncher<Intent> editResultLauncher;

    public MenuItem deleteMenuItem;
    public MenuItem toggleSelectionMenuItem;
    public MenuItem addMenuItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        this.addResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new SelectionResultCallback(this, (byte) 0));
        this.editResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new SelectionResultCallback(this, (byte) 1));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Order values 4, 5 and 6 place delete, toggle and add in that sequence; delete and toggle
        // start hidden until updateMenuState shows them.
        this.deleteMenuItem = menu.add(Menu.NONE, ViewIds.action_delete, 4, StringResources.menu_remove);
        this.deleteMenuItem.setIcon(android.R.drawable.ic_menu_delete);
        this.deleteMenuItem.setVisible(false);
        this.deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        this.toggleSelectionMenuItem = menu.add(Menu.NONE, ViewIds.action_toggle_selection, 5, StringResources.action_toggle_selection);
        this.toggleSelectionMenuItem.setIcon(DrawableIds.ui_menu_select_all);
        this.toggleSelectionMenuItem.setVisible(false);
        this.toggleSelectionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        this.addMenuItem = menu.add(Menu.NONE, ViewIds.action_add, 6, StringResources.menu_add);
        this.addMenuItem.setIcon(android.R.drawable.ic_menu_add);
        this.addMenuItem.setVisible(canAdd());
        this.addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == ViewIds.action_add) {
            Intent intent = createAddIntent(this.requireActivity());
            this.addResultLauncher.launch(intent);
            return true;
        }
        if (itemId == ViewIds.action_delete) {
            // A failed delete is logged, and the action still reports the item as handled.
            try{
                this.deleteSelectedItems();
                this.updateMenuState();
            } catch(Exception e)
            {
                Log.e("SelectionList_Fragment", "Error deleting selected items", e);
            }
            return true;
        }
        if (itemId == ViewIds.action_toggle_selection) {
            SelectableListAdapter adapter = this.getSelectionAdapter();
            adapter.toggleAll(this.listView);
            this.updateMenuState();

            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null until the options menu has been created; on every resume the add item's visibility
        // is re-read from canAdd.
        if (this.addMenuItem != null) {
            this.addMenuItem.setVisible(canAdd());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("itemEdited", this.editedItemPosition);
        outState.putBoolean("pick", this.pickMode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = this.requireActivity();
        this.loggedUser = (ILoggedUser) activity;
        Intent intent = activity.getIntent();

        if (intent != null) {
            // Intent extras give the defaults: -1 and false when absent.
            this.editedItemPosition = intent.getIntExtra("itemEdited", -1);
            this.pickMode = intent.getBooleanExtra("pick", false);
        }

        this.listView = this.findListView(view);
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        this.listView.setOnItemClickListener(new SelectionItemClickListener(this, this.listView, (byte) 2));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Runs after onViewCreated, so restored values win over intent extras; a bundle
            // without itemEdited yields 0 here, not -1.
            this.editedItemPosition = savedInstanceState.getInt("itemEdited");
            this.pickMode = savedInstanceState.getBoolean("pick", false);
        }
    }

    public final void deleteSelectedItems() {
        FragmentActivity activity = this.requireActivity();

        SelectableListAdapter adapter = this.getSelectionAdapter();
        ArrayList<Object> checkedItems = adapter.getCheckedItems();
        boolean success;
        // The handler is closed when this block ends, before the adapter is touched; the task
        // receives the checked items, and commit reports whether the transaction succeeded.
        try (DatabaseHandler helper = this.loggedUser.getDbCreator().createHandler(activity)) {
            SqliteUnitOfWork session = new SqliteUnitOfWork(helper);
            session.startTransaction(new UpdateResponseTask(this, checkedItems, session, (byte)11));
            success = session.commit();
        }

        if (success) {
            // The checked items are read again before the lists are pruned and passed to the
            // subclass hook.
            ArrayList<T> deleteditems = adapter.getCheckedItems();
            this.onItemsDeleted(deleteditems);

            boolean changed = false;
            Iterator<Object> iterator = adapter.items.iterator();
            Iterator<Boolean> checkedIterator = adapter.checkedStates.iterator();

            // Items and checked states are walked in step and stop at the shorter list; for
            // example, items a, b, c with states false, true, true leave only a, with state false.
            while(iterator.hasNext() && checkedIterator.hasNext()) {
                Boolean checked = checkedIterator.next();
                iterator.next();

                if (checked) {
                    iterator.remove();
                    checkedIterator.remove();
                    changed = true;
                }
            }

            // Every checked row was removed, so the count is reset; the adapter is notified only
            // when something was actually removed.
            adapter.checkedCount = 0;
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // On a failed commit nothing is removed from the list, and an error toast is shown.
            String deleteErrorMessage = this.getDeleteErrorMessage(activity);
            UiUtils2.makeToast(activity, deleteErrorMessage, 1, 3).show();
        }
    }

    public final SelectableListAdapter getSelectionAdapter() {
        return (SelectableListAdapter) this.listView.getAdapter();
    }

    public abstract String getDeleteErrorMessage(FragmentActivity context);

    public abstract Intent createAddIntent(FragmentActivity activity);
    public abstract Intent createEditIntent(FragmentActivity activity, Object item);

    public abstract AbsListView findListView(View view);

    public abstract Object loadItem(SQLiteDatabase db, Intent intent);
    public abstract void updateItem(SQLiteDatabase db, Object item);
    public abstract void saveItem(SQLiteDatabase db, Object item);

    public abstract void reloadItems();

    /**
     * The default hides the add action; subclasses return true to show it.
     */
    public boolean canAdd() {
        return false;
    }

    public final void updateMenuState() {
        SelectableListAdapter adapter = this.getSelectionAdapter();
        // Both selection actions show only while selection mode is on and at least one row is
        // checked.
        this.deleteMenuItem.setVisible(this.selectionEnabled && adapter.checkedCount > 0);
        this.toggleSelectionMenuItem.setVisible(this.selectionEnabled && adapter.checkedCount > 0);

        // The unselect-all icon shows when every row is checked, for example 3 of 3; otherwise the
        // select-all icon shows, for example 2 of 3.
        int icon = (adapter.checkedCount == adapter.checkedStates.size()) ? DrawableIds.ui_menu_unselect_all : DrawableIds.ui_menu_select_all;
        this.toggleSelectionMenuItem.setIcon(icon);
    }

    public abstract boolean supportsPicking();
    public abstract boolean supportsEditing();

    public abstract void onItemsDeleted(ArrayList<T> deletedItems);
}
