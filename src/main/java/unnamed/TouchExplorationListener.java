/*
 * Responds to touch exploration being switched on by calling a hide-on-scroll behavior's method on
 * the stored view, with kind choosing which behavior class the behavior is cast to.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    /**
     * 0 expects a HideBottomViewOnScrollBehavior and any other value a HideViewOnScrollBehavior; a
     * behavior of the wrong type fails the cast with ClassCastException when the state changes.
     */
    public final byte kind;
    public final CoordinatorLayout.Behavior behavior;
    public final View view;

    public TouchExplorationListener(CoordinatorLayout.Behavior behavior, View view, byte b) {
        this.kind = b;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        byte b = this.kind;
        View view = this.view;
        CoordinatorLayout.Behavior behavior = this.behavior;
        switch (b) {
            case 0:
                int i = HideBottomViewOnScrollBehavior.A;
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) behavior;
                // Only enabling acts, and only while the behavior's v field equals 1; disabling
                // exploration does nothing.
                if (z && hideBottomViewOnScrollBehavior.v == 1) {
                    hideBottomViewOnScrollBehavior.w(view);
                    return;
                }
                return;
            default:
                int i2 = HideViewOnScrollBehavior.A;
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) behavior;
                // This variant also needs n to be true, and it checks w instead of v.
                if (hideViewOnScrollBehavior.n && z && hideViewOnScrollBehavior.w == 1) {
                    hideViewOnScrollBehavior.x(view);
                    return;
                }
                return;
        }
    }
}
