package unnamed;

import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;
import com.garbevo.takuin.app.model.FlagState;
import com.garbevo.takuin.app.model.ProductFilter;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Turns the checked button of a yes/no/all toggle group into a FlagState and applies it to the
 * filter axis the holder names: type 0 service, 1 in catalog, any other type has ingredients.
 */
public final class ToggleCheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ProductBrowse_Fragment fragment;
    public final int yesId;
    public final int noId;
    public final ProductBrowseHolder target;

    public ToggleCheckListener(ProductBrowse_Fragment fragment, int yesId, int noId, ProductBrowseHolder target) {
        this.fragment = fragment;
        this.yesId = yesId;
        this.noId = noId;
        this.target = target;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Unchecking fires too; only the newly checked button counts.
        if (!isChecked) {
            return;
        }
        FlagState state = checkedId == yesId ? FlagState.YES : checkedId == noId ? FlagState.NO : FlagState.ALL;
        ProductFilter filter = fragment.filter;
        FlagState service = filter.getServiceState();
        FlagState catalog = filter.getCatalogState();
        FlagState ingredients = filter.getIngredientsState();
        switch (target.type) {
            case 0:
                service = state;
                break;
            case 1:
                catalog = state;
                break;
            default:
                ingredients = state;
                break;
        }
        fragment.applyFilter(filter.getNameQuery(), filter.getNameMatchMode(), filter.getCategoryId(),
                service, catalog, ingredients, filter.getSortOrder());
    }
}
