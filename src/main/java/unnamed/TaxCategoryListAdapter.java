package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.model.TaxCategoryModel;

import java.util.ArrayList;

/**
 * Tax category rows for the category list and the product's tax spinner: the name as title and
 * the rate as subtitle.
 */
public final class TaxCategoryListAdapter extends SelectableListAdapter {
    public TaxCategoryListAdapter(Context context, int layoutResId, ArrayList objects) {
        super(context, layoutResId, objects);
    }

    @Override
    public final String getTitle(Object item) {
        return ((TaxCategoryModel) item).getName();
    }

    @Override
    public final String getSubTitle(Object item) {
        return ((TaxCategoryModel) item).printRate();
    }
}
