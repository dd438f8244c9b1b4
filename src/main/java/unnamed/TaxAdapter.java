package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.TaxModel;

import java.util.ArrayList;

/**
 * Taxes for a list or a spinner: the name as title and the rate as subtitle, e.g. "PDV 25" and
 * "25%". It is a selectable list, as the tax list of TaxBrowse_Fragment is. items is the adapter's
 * own list, so add, addAll and clear change it too.
 */
public class TaxAdapter extends SelectableListAdapter {
    /** The same list as SelectableListAdapter's items, typed for the callers. */
    public final ArrayList<TaxModel> items;

    public TaxAdapter(Context context, ArrayList<TaxModel> items) {
        super(context, R.layout.tax_list_row, items);
        this.items = items;
    }

    @Override
    public final String getTitle(Object item) {
        return ((TaxModel) item).getName();
    }

    @Override
    public final String getSubTitle(Object item) {
        return ((TaxModel) item).printRate();
    }
}
