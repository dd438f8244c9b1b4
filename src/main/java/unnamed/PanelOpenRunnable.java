package unnamed;

import android.view.View;

import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;

/**
 * Posted on the product filter panel. Kind 0 opens the panel; any other kind keeps the panel as
 * it is and refreshes the count and summary views for it, once restored state has been applied.
 */
public final class PanelOpenRunnable implements Runnable {
    public final ProductBrowse_Fragment fragment;
    public final byte kind;

    public PanelOpenRunnable(ProductBrowse_Fragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProductBrowse_Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                fragment.setFilterPanelVisible(true);
                return;
            default:
                fragment.setFilterPanelVisible(fragment.filterPanel != null && fragment.filterPanel.getVisibility() == View.VISIBLE);
                return;
        }
    }
}
