package unnamed;

import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.fragments.Ingredients_Fragment;
import com.garbevo.takuinsharedlib.interfaces.IFragmentFactory;

/**
 * Pages of the product screen: kind 0 the product form, 1 the category list, any other kind the
 * ingredients list. The category list reports its changes to the activity's stateHolder.
 */
public final class ProductPageFactory implements IFragmentFactory {
    public final ProductEditActivity activity;
    public final byte kind;

    public ProductPageFactory(ProductEditActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment() {
        switch (kind) {
            case 0:
                return new ProductEditFragment();
            case 1: {
                ProductCategoryBrowseFragment fragment = new ProductCategoryBrowseFragment();
                fragment.observer = activity.stateHolder;
                return fragment;
            }
            default:
                return new Ingredients_Fragment();
        }
    }
}
