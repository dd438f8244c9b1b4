package unnamed;

import android.view.View;
import android.widget.SearchView;

/**
 * Closing the tablet product search shows the article/service label again and clears the
 * list filter.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final SalesFragment fragment;
    /** Visibility the search view had when it was set up. */
    public final int searchVisibility;

    public SearchCloseListener(SalesFragment fragment, int searchVisibility) {
        this.fragment = fragment;
        this.searchVisibility = searchVisibility;
    }

    @Override
    public final boolean onClose() {
        if (fragment.itemTypeText != null) {
            fragment.itemTypeText.setVisibility(View.VISIBLE);
        }
        if (fragment.productsList != null) {
            fragment.productsList.clearTextFilter();
        }
        fragment.searchView.setVisibility(searchVisibility);
        // false lets the search view do its own collapse as well.
        return false;
    }
}
