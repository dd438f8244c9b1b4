package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;
import com.garbevo.takuin.app.model.ProductFilter;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Clicks on the product filter summary bar: kind 0 opens the filter panel, any other kind clears
 * every filter axis (match mode and sort stay) and resets the panel's fields to match.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final ProductBrowse_Fragment fragment;
    public final byte kind;

    public FilterClickListener(ProductBrowse_Fragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ProductBrowse_Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                fragment.setFilterPanelVisible(true);
                return;
            default: {
                ProductFilter cleared = fragment.filter.cleared();
                View panel = fragment.filterPanel;
                if (panel != null) {
                    EditText name = panel.findViewById(R.id.editName);
                    if (name != null) {
                        name.setText("");
                    }
                    Spinner category = panel.findViewById(R.id.spinnerCategory);
                    if (category != null && category.getCount() > 0) {
                        category.setSelection(0);
                    }
                    checkAll(panel, R.id.toggleService, R.id.serviceAll);
                    checkAll(panel, R.id.toggleCatalog, R.id.catalogAll);
                    checkAll(panel, R.id.toggleIngredients, R.id.ingredientsAll);
                }
                fragment.applyFilter(cleared.getNameQuery(), cleared.getNameMatchMode(), cleared.getCategoryId(),
                        cleared.getServiceState(), cleared.getCatalogState(), cleared.getIngredientsState(),
                        cleared.getSortOrder());
                return;
            }
        }
    }

    private static void checkAll(View panel, int groupId, int allId) {
        MaterialButtonToggleGroup group = panel.findViewById(groupId);
        if (group != null) {
            group.check(allId);
        }
    }
}
