package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends its animator when the animation is cancelled. */
public final class EndOnCancelListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationCancel(Animator animator) {
        // Called from the cancel callback, so a cancelled animator also runs end().
        animator.end();
    }
}
