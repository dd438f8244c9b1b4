package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuinsharedlib.activities.UserEditActivity;

/**
 * Remembers the selected tab of a tabbed screen, so it survives recreation, and rebuilds the
 * screen's menu, whose items depend on the tab.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final FragmentActivity activity;
    public final TabPagerAdapter adapter;

    public PageChangeCallback(FragmentActivity activity, TabPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int position) {
        if (activity instanceof SalesActivity) {
            ((SalesActivity) activity).activePage = position;
        } else if (activity instanceof ProductEditActivity) {
            ((ProductEditActivity) activity).activeFragment = position;
        } else if (activity instanceof UserEditActivity) {
            ((UserEditActivity) activity).activeFragment = position;
        }
        activity.invalidateOptionsMenu();
    }
}
