package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Passes pager changes on to one TabLayout. Changes from any other ViewPager do nothing.
 */
public final class TabLayoutPageListener implements ViewPagerListener {
    public final TabLayout tabLayout;

    public TabLayoutPageListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onViewPagerChanged(ViewPager container) {
        // Only reacts to the pager the tab layout is bound to
        if (this.tabLayout.e0 == container) {
            this.tabLayout.i();
        }
    }
}
