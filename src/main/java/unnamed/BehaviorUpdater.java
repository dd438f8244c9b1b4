/*
 * Delays a sheet state update until the next animation frame of the sheet's view, and merges
 * repeated requests into one post. One constructor wraps a BottomSheetBehavior and the other a
 * SideSheetBehavior. kind records which one it is, and scheduleUpdate uses it to cast behavior
 * back and to post the matching runnable.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Posts an update runnable to a sheet's view on the next animation frame.
 */
public final class BehaviorUpdater {

    /**
     * 0 means a bottom sheet and 1 a side sheet; scheduleUpdate treats any value other than 0 as a
     * side sheet.
     */
    public final byte kind;
    public final CoordinatorLayout.Behavior behavior;
    public final Runnable updater;
    /**
     * Holds the latest state passed to scheduleUpdate; a later call overwrites it while a post is
     * still pending.
     */
    public int pendingState;
    /**
     * Set once the runnable has been posted, so further calls only replace pendingState and do not
     * post a second time.
     */
    public boolean scheduled;

    public BehaviorUpdater(BottomSheetBehavior bs) {
        kind = 0;
        behavior = bs;
        updater = new AnimationRunnable(this, (byte) 1);
    }


    public BehaviorUpdater(SideSheetBehavior sideSheet) {
        kind = 1;
        behavior = sideSheet;
        updater = new FragmentTask(this, (byte) 22);
    }

    /**
     * Stores the state and posts the updater to the sheet's view unless it is already scheduled.
     */
    public final void scheduleUpdate(int state) {
        byte k = kind;
        Runnable update = updater;
        CoordinatorLayout.Behavior host = behavior;
        switch (k) {
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) host;
                // If either reference check fails, the state is discarded and nothing is posted,
                // so the call does nothing.
                if (sideSheetBehavior.B != null && sideSheetBehavior.B.get() != null) {
                    pendingState = state;
                    if (!scheduled) {
                        ((View) sideSheetBehavior.B.get()).postOnAnimation((FragmentTask) update);
                        scheduled = true;
                    }
                }
                break;
            }
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) host;
                if (bottomSheetBehavior.k0 != null && bottomSheetBehavior.k0.get() != null) {
                    pendingState = state;
                    if (!scheduled) {
                        ((View) bottomSheetBehavior.k0.get()).postOnAnimation((AnimationRunnable) update);
                        scheduled = true;
                    }
                }
                break;
            }
        }
    }

}
