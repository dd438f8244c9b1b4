package unnamed;

import android.widget.Spinner;

import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;

/**
 * Filters the product list by the category picked in the category spinner.
 */
public final class ProductFilterTask implements Runnable {
    public final Object first;
    public final Object second;

    /**
     * first is the ProductBrowse_Fragment, second its category Spinner.
     */
    public ProductFilterTask(Object x, Object y) {
        this.first = x;
        this.second = y;
    }

    @Override
    public final void run() {
        Object second = this.second;
        Object first = this.first;
        // Reads the spinner in second and filters the fragment in first.
        ProductBrowse_Fragment fragment = (ProductBrowse_Fragment) first;
        // The selected spinner position indexes categories directly, so both lists must
        // stay in the same order; every other filter setting is passed through unchanged.
        int position = ((Spinner) second).getSelectedItemPosition();
        fragment.applyFilter(fragment.filter.getNameQuery(), fragment.filter.getNameMatchMode(), (String) fragment.categoryIds.get(position), fragment.filter.getServiceState(), fragment.filter.getCatalogState(), fragment.filter.getIngredientsState(), fragment.filter.getSortOrder());
    }
}
