package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garbevo.takuin.app.model.ProductCategoryModel;

/**
 * A category picked in the sales drawer: shows its products and closes the drawer. The header
 * row has no category and is ignored.
 */
public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    public final SalesFragment fragment;
    public final ListView drawerListView;
    public final byte kind;

    public DrawerItemClickListener(SalesFragment fragment, ListView drawerListView, byte kind) {
        this.fragment = fragment;
        this.drawerListView = drawerListView;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ProductCategoryModel)) {
            return;
        }
        fragment.categoryId = ((ProductCategoryModel) item).getId();
        fragment.loadProductsByCategory(fragment.categoryId);
        drawerListView.setItemChecked(position, true);
        if (fragment.drawerLayout != null) {
            fragment.drawerLayout.closeDrawer(drawerListView);
        }
    }
}
