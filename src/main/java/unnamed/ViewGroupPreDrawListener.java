/*
 * Runs one of two pre-draw actions on a ViewGroup, picked by mode, and lets the draw go on by
 * returning true.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ViewGroupPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final byte mode;
    public final ViewGroup group;

    public ViewGroupPreDrawListener(ViewGroup group, byte mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final boolean onPreDraw() {
        switch (mode) {
            case 0:
                ((CoordinatorLayout) group).t(0);
                return true;
            default: {
                // Any mode other than 0 expects a TransitionHostLayout. After asking for a redraw,
                // it ends the held view's transition on its parent, redraws that parent and clears
                // both fields, so the transition is ended only once.
                TransitionHostLayout host = (TransitionHostLayout) group;
                host.postInvalidateOnAnimation();
                // Finish the pending view transition, then forget it
                ViewGroup parent = host.transitionParent;
                if (parent != null) {
                    View view = host.transitioningView;
                    if (view != null) {
                        parent.endViewTransition(view);
                        host.transitionParent.postInvalidateOnAnimation();
                        host.transitionParent = null;
                        host.transitioningView = null;
                    }
                }
                return true;
            }
        }
    }
}
