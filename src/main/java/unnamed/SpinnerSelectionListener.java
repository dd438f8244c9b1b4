package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;

/**
 * Runs the given task when a filter spinner of the product list picks an item, once the filter
 * panel is set up.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ProductBrowse_Fragment fragment;
    // A Runnable, or a ProductFilterTask of the category spinner.
    public final Object task;
    public final byte kind;

    public SpinnerSelectionListener(ProductBrowse_Fragment fragment, Object task, byte kind) {
        this.fragment = fragment;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.filterReady) {
            return;
        }
        if (task instanceof ProductFilterTask) {
            ((ProductFilterTask) task).run();
        } else {
            ((Runnable) task).run();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
