package unnamed;

import android.view.View;

import androidx.recyclerview.widget.k;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the pager for item lookups; finding the item view itself is left entirely to the base
 * class.
 */
public final class PagerItemProvider extends BaseItemProvider {

    public final ViewPager2 pager;

    public PagerItemProvider(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final View findItemView(k holder) {
        // Reads the pager's internal state before delegating to the base lookup
        Object recyclerView = pager.z.e;
        return super.findItemView(holder);
    }
}
