package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

/**
 * Click on a selection list row. While rows are checked it toggles the row; in pick mode it
 * returns the item to the caller (the same extras as the edit intent) and closes the screen;
 * otherwise it opens the item's edit screen and remembers the row.
 */
public final class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectionListFragment fragment;
    public final AbsListView list;
    public final byte kind;

    public SelectionItemClickListener(SelectionListFragment fragment, AbsListView list, byte kind) {
        this.fragment = fragment;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectionListFragment fragment = this.fragment;
        SelectableListAdapter adapter = fragment.getSelectionAdapter();
        if (adapter.checkedCount > 0) {
            adapter.toggleItem(list, position);
            fragment.updateMenuState();
            return;
        }
        Object item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        FragmentActivity activity = fragment.requireActivity();
        Intent intent = fragment.createEditIntent(activity, item);
        if (fragment.pickMode && fragment.supportsPicking()) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        fragment.editedItemPosition = position;
        intent.putExtra("itemEdited", position);
        fragment.editResultLauncher.launch(intent);
    }
}
