package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * A product tapped in the sales list (kind 0) or grid (kind 1) is added to the ticket.
 */
public final class ProductClickListener implements AdapterView.OnItemClickListener {
    public final SalesFragment fragment;
    public final byte kind;

    public ProductClickListener(SalesFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsListView list = kind == 0 ? fragment.productsList : fragment.productsGrid;
        fragment.addProductToTicket(list, position);
    }
}
