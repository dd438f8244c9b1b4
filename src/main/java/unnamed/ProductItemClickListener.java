/*
 * Handles a tap in the stock document's product picker. It finds the tapped product's line by id
 * in the fragment's items, adds one unit to it or appends a new line, then refreshes the line
 * adapter, marks the screen unsaved and asks the fragment to persist.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuinsharedlib.activities.EditActivity;

/**
 * Product picker of the stock document screen (kind 3): a tapped product adds one unit to its
 * line, or a new line at the purchase price.
 */
public final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    public final StockDocumentFragment fragment;
    public final EditActivity activity;
    public final byte kind;

    public ProductItemClickListener(StockDocumentFragment fragment, EditActivity activity, byte kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductModel product = (ProductModel) parent.getItemAtPosition(position);
        // Taps do nothing until the fragment has its items and line adapter, and while that
        // adapter is not editable.
        if (product == null || fragment.items == null || fragment.lineAdapter == null
                || !fragment.lineAdapter.editable) return;
        ProductLine found = null;
        for (Object item : fragment.items) {
            ProductLine line = (ProductLine) item;
            // Lines match by product id and the first match wins, so tapping the same product
            // again adds to its line instead of adding a second one.
            if (line != null && line.model != null && product.getId().equals(line.model.getId())) {
                found = line;
                break;
            }
        }
        if (found == null) {
            found = new ProductLine(product.getName(), product, product.getPricePurchase());
            fragment.items.add(found);
        }
        // The increment applies to new and found lines alike.
        found.quantity += 1;
        fragment.lineAdapter.notifyDataSetChanged();
        activity.updateSaveState(true);
        fragment.schedulePersist();
    }
}
