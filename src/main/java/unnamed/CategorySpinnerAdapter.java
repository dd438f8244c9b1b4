package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.model.ProductCategoryModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Product categories for spinners and lists, one row per category with its name.
 */
public final class CategorySpinnerAdapter extends SelectableListAdapter {
    public CategorySpinnerAdapter(Context context, int resource, ArrayList<ProductCategoryModel> categories) {
        super(context, resource, categories);
    }

    @Override
    public final String getTitle(Object data) {
        return ((ProductCategoryModel) data).getName();
    }

    @Override
    public final String getSubTitle(Object data) {
        return "";
    }

    /** Replaces the rows with the given categories. */
    public final void setItems(Collection<ProductCategoryModel> categories) {
        setNotifyOnChange(false);
        clear();
        addAll(categories);
        notifyDataSetChanged();
    }
}
