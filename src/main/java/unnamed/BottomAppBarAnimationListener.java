package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimationListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final ActionMenuView menuView;
    public final BottomAppBar bottomBar;

    public final int alignmentMode;
    public final boolean animate;

    public BottomAppBarAnimationListener(final BottomAppBar bar, final ActionMenuView menuView, final int alignmentMode, final boolean animate) {
        this.bottomBar = bar;
        this.menuView = menuView;
        this.alignmentMode = alignmentMode;
        this.animate = animate;
    }

    public final void onAnimationCancel(final Animator animator) {
        // Animator reports an end after a cancel as well, so this flag is what keeps the end work
        // from running after a cancel. It is never cleared, so once cancelled this listener stays
        // inert.
        this.cancelled = true;
    }

    public final void onAnimationEnd(final Animator animator) {
        if (!this.cancelled) {
            this.bottomBar.I(this.menuView, this.alignmentMode, this.animate, false);
        }
    }
}
