/*
 * Animates a view change in one of two modes, chosen by the constructor. Kind 0 cross-fades two
 * views: at the start of a show, source becomes visible while target turns transparent and
 * invisible; at the end of a hide, source becomes invisible and target is restored to opaque and
 * visible. Kind 1 tracks an animation on a ShowHideAnimatorHost: the start records state 2 and the
 * running animator, and the end resets state to 0, drops the animator and calls onShown through
 * the optional holder.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener2 extends AnimatorListenerAdapter {
    public final byte kind;
    /**
     * In kind 0 it picks which callback acts: onAnimationStart when true and onAnimationEnd when
     * false. In kind 1 it is passed to the host view at start.
     */
    public final boolean visible;
    public final Object source;
    public final Object target;

    public VisibilityAnimatorListener2(boolean visible, View secondView, View firstView) {
        super();
        this.kind = (byte) 0;
        this.visible = visible;
        this.source = secondView;
        this.target = firstView;
    }

    public VisibilityAnimatorListener2(ShowHideAnimatorHost host, boolean z, ObjectHolder listenerHolder) {
        super();
        this.kind = (byte) 1;
        this.target = host;
        this.visible = z;
        this.source = listenerHolder;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        byte b = this.kind;
        Object obj = this.source;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                View view = (View) obj2;
                if (!this.visible) {
                    ((View) obj).setVisibility(4);
                    view.setAlpha(1.0f);
                    view.setVisibility(0);
                    return;
                }
                return;
            default:
                ShowHideAnimatorHost host = (ShowHideAnimatorHost) obj2;
                // Clearing the state and the stored animator tells the host no animation is
                // running.
                host.animState = 0;
                host.currentAnimator = null;
                // A null holder skips the onShown callback.
                if (((ObjectHolder) obj) != null) {
                    ((Utilities) ((ObjectHolder) obj).value).onShown();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        byte b = this.kind;
        boolean z = this.visible;
        Object obj = this.target;
        switch (b) {
            case 0:
                View view = (View) obj;
                if (z) {
                    ((View) this.source).setVisibility(0);
                    // The target starts fully transparent and invisible, while the source is
                    // already visible from the start of the animation.
                    view.setAlpha(0.0f);
                    view.setVisibility(4);
                    return;
                }
                return;
            default:
                ShowHideAnimatorHost host = (ShowHideAnimatorHost) obj;
                host.view.setInternalVisibility(0, z);
                host.animState = 2;
                // The host keeps the running animator until onAnimationEnd clears it.
                host.currentAnimator = animation;
                return;
        }
    }
}
