/*
 * A FrameLayout that accepts children only while its attached flag is set. When its last child is
 * removed, it clears the host group's tag and takes itself out of the host's overlay.
 * collectAncestors is a separate helper that gathers a view and its ViewGroup ancestors into a
 * list, starting from the top.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class GhostViewHolder extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;

    public boolean attached;
    public ViewGroup hostGroup;

    /**
     * Recurses before adding, so the list runs from the topmost ViewGroup ancestor down to view
     * itself, which is added last. The climb stops at the first parent that is not a ViewGroup.
     */
    public static void collectAncestors(View view, ArrayList<View> allAncestors) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            collectAncestors((View)parent, allAncestors);
        }

        allAncestors.add(view);
    }

    public GhostViewHolder(Context context) {
        super(context);
    }

    public void onViewAdded(View child) {
        // A child added while detached is reported through ErrorReporter, and super.onViewAdded is
        // skipped.
        if (!this.attached) {
            ErrorReporter.report("This GhostViewHolder is detached!");
        } else {
            super.onViewAdded(child);
        }
    }

    public void onViewRemoved(View child) {
        // hostGroup is read before the removal and must already be set, because it is dereferenced
        // below.
        ViewGroup parent = this.hostGroup;
        super.onViewRemoved(child);
        // Counts are taken after super has removed the child. The test holds when no child is
        // left, or when the one remaining child is the removed view itself.
        if (this.getChildCount() == 1 && this.getChildAt(DEFAULT_INDEX) == child || this.getChildCount() == DEFAULT_INDEX) {
            parent.setTag(i41.ghost_view_holder, (Object)null);
            parent.getOverlay().remove(this);
            // Clearing the flag means any later add is reported as detached.
            this.attached = false;
        }

    }
}
