package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garbevo.takuinsharedlib.activities.EditActivity;

/**
 * Reason spinner of the stock document screen (kind 1): a new reason marks the form changed,
 * parks the draft and redraws the totals, which show for purchases only.
 */
public final class ReasonSelectListener implements AdapterView.OnItemSelectedListener {
    public final StockDocumentFragment fragment;
    public final EditActivity activity;
    public final byte kind;

    public ReasonSelectListener(StockDocumentFragment fragment, EditActivity activity, byte kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.restoring) {
            activity.updateSaveState(true);
            fragment.schedulePersist();
        }
        fragment.refreshTotals();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
