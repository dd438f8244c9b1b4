package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long click on a selection list row checks or unchecks it, when the list allows editing.
 */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final SelectionListFragment fragment;

    public ItemLongClickListener(SelectionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        SelectionListFragment fragment = this.fragment;
        if (!fragment.selectionEnabled || !fragment.supportsEditing()) {
            return false;
        }
        fragment.getSelectionAdapter().toggleItem(fragment.listView, position);
        fragment.updateMenuState();
        return true;
    }
}
