package unnamed;

import com.garbevo.takuin.app.model.StockDocumentExtras;

/**
 * Puts confirmed extras into the stock document screen, recomputes its totals and parks the
 * changed draft.
 */
public final class StockExtrasChangeCallback {
    public final StockDocumentFragment fragment;

    public StockExtrasChangeCallback(StockDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public void onExtrasChanged(StockDocumentExtras extras) {
        fragment.extras = extras;
        // schedulePersist also refreshes the totals; while restoring it does nothing, so the
        // totals are refreshed here as well.
        fragment.schedulePersist();
        fragment.refreshTotals();
    }
}
