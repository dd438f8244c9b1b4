package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.garbevo.takuinsharedlib.interfaces.IFragmentFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

/**
 * Pages of a tabbed screen in the order they are added; each page's fragment comes from its
 * factory when the pager needs it. It also labels the tabs with the titles and icons given.
 */
public final class TabPagerAdapter extends FragmentStateAdapter implements TabLayoutMediator.TabConfigurationStrategy {
    public final ArrayList<IFragmentFactory> factories = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();
    /** Drawable resource per page, 0 for none. */
    public final ArrayList<Integer> icons = new ArrayList<>();

    public TabPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    public void addPage(IFragmentFactory factory, String title) {
        addPage(factory, title, 0);
    }

    public void addPage(IFragmentFactory factory, String title, int iconRes) {
        factories.add(factory);
        titles.add(title);
        icons.add(iconRes);
    }

    public void addTab(IFragmentFactory factory, String title) {
        addPage(factory, title, 0);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return factories.get(position).createFragment();
    }

    @Override
    public int getItemCount() {
        return factories.size();
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
        int iconRes = icons.get(position);
        if (iconRes != 0) {
            tab.setIcon(iconRes);
        }
    }
}
