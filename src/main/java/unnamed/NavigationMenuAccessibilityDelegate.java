/*
 * Adds to the item accessibility setup of a NavigationMenuView by reporting the menu as a
 * single-column collection. Its row count is the number of presenter items whose view type is 0 or
 * 1; items of other types are left out.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.NavigationMenuView;

public final class NavigationMenuAccessibilityDelegate extends ItemAccessibilityDelegate {

    public final NavigationMenuHost navOwner;

    public NavigationMenuAccessibilityDelegate(NavigationMenuHost navOwner, NavigationMenuView view) {
        super(view);
        this.navOwner = navOwner;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(
            View view, NodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // The presenter is reached through navOwner, and its item list is counted afresh on every
        // call, so the reported total follows the current menu contents.
        NavigationMenuHost host = navOwner.presenter.owner;
        int total = 0;
        for (int i = 0; i < host.presenter.items.size(); i++) {
            int type = host.presenter.getItemViewType(i);
            // Only items of view type 0 or 1 count as rows
            if (type == 0 || type == 1) {
                total++;
            }
        }
        AccessibilityNodeInfo.CollectionInfo collectionInfo =
                AccessibilityNodeInfo.CollectionInfo.obtain(total, 1, false);
        info.nodeInfo.setCollectionInfo(collectionInfo);
    }
}
