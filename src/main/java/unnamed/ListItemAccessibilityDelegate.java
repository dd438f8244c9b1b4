/*
 * Exposes the buttons inside a list item's two reveal layouts, r and s, as custom accessibility
 * actions. Each button's view id is also used as its action id. When building node info, actions
 * are added for qualifying children of each side that isRevealed reports as revealed. When an
 * action is performed, its id is matched back to a child of r first and then of s, and that child
 * is clicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.listitem.ListItemLayout;
import com.google.android.material.listitem.ListItemRevealLayout;

public final class ListItemAccessibilityDelegate extends View.AccessibilityDelegate {

    public final ListItemLayout layout;

    public ListItemAccessibilityDelegate(ListItemLayout layout) {
        this.layout = layout;
    }

    /**
     * Clicks the first child whose id equals the action id and returns performClick's result. It
     * returns false when the side is not revealed or no child matches, which lets the caller try
     * the other side.
     */
    public static boolean performClickById(ListItemRevealLayout side, int id) {
        if (!MessageBuilder.isRevealed(side)) {
            return false;
        }
        for (int index = 0; index < side.getChildCount(); index++) {
            View childAt = side.getChildAt(index);
            if (childAt.getId() == id) {
                return childAt.performClick();
            }
        }
        return false;
    }

    public static void addAccessibilityActions(ListItemRevealLayout side, NodeInfoWrapper nodeInfo) {
        if (MessageBuilder.isRevealed(side)) {
            for (int i = 0; i < side.getChildCount(); i++) {
                View childAt = side.getChildAt(i);
                // A child qualifies only when it is clickable, enabled, VISIBLE (0) and has a
                // content description, which becomes the action label.
                if (childAt.isClickable() && childAt.getContentDescription() != null && childAt.isEnabled() && childAt.getVisibility() == 0) {
                    nodeInfo.addAction(new NodeAction(childAt.getId(), childAt.getContentDescription()));
                }
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        NodeInfoWrapper nodeInfo = new NodeInfoWrapper(accessibilityNodeInfo);
        addAccessibilityActions(this.layout.r, nodeInfo);
        addAccessibilityActions(this.layout.s, nodeInfo);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // An action id that matches no child on either side falls through to the default handling.
        if (performClickById(this.layout.r, action) || performClickById(this.layout.s, action)) {
            return true;
        }
        return super.performAccessibilityAction(view, action, bundle);
    }
}
