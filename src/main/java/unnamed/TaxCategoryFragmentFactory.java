package unnamed;

import com.garbevo.takuin.app.activities.TaxCategoryEditActivity;
import com.garbevo.takuin.app.fragments.TaxBrowse_Fragment;
import com.garbevo.takuinsharedlib.interfaces.IFragmentFactory;

/**
 * Pages of the tax category screen: kind 0 the category form, any other kind the tax list, which
 * reports its changes to the activity's dataObserver.
 */
public final class TaxCategoryFragmentFactory implements IFragmentFactory {
    public final TaxCategoryEditActivity activity;
    public final byte kind;

    public TaxCategoryFragmentFactory(TaxCategoryEditActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment() {
        switch (kind) {
            case 0:
                return new TaxCategoryEditFragment();
            default: {
                TaxBrowse_Fragment fragment = new TaxBrowse_Fragment();
                fragment.dataSetObserver = activity.dataObserver;
                return fragment;
            }
        }
    }
}
