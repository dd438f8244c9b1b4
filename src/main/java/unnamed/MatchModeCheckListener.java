package unnamed;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;
import com.garbevo.takuin.app.model.MatchMode;
import com.garbevo.takuin.app.model.ProductFilter;

/**
 * The name match switch of the product filter: checked matches anywhere in the name, unchecked
 * only at its start. The switch text follows the mode.
 */
public final class MatchModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ProductBrowse_Fragment fragment;
    public final Switch matchSwitch;

    public MatchModeCheckListener(ProductBrowse_Fragment fragment, Switch matchSwitch) {
        this.fragment = fragment;
        this.matchSwitch = matchSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MatchMode mode = isChecked ? MatchMode.CONTAINS : MatchMode.STARTS_WITH;
        matchSwitch.setText(fragment.getString(isChecked ? R.string.pbf_match_contains : R.string.pbf_match_starts_with));
        ProductFilter filter = fragment.filter;
        fragment.applyFilter(filter.getNameQuery(), mode, filter.getCategoryId(), filter.getServiceState(),
                filter.getCatalogState(), filter.getIngredientsState(), filter.getSortOrder());
    }
}
