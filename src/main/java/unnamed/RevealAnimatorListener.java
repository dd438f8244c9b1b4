/*
 * Maps Animator callbacks onto a RevealTarget, and animationType picks the action. Type 0 calls
 * startReveal when the animation starts and finishReveal when it ends. Any other type keeps the
 * default start behaviour; on end it sets the target's reveal radius to Float.MAX_VALUE and writes
 * the info back through setRevealInfo.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animation listener for a {@link RevealTarget}; the animation type selects what
 * happens when the animation starts and ends.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final byte animationType;
    public final RevealTarget target;

    public RevealAnimatorListener(RevealTarget target, byte animationType) {
        this.animationType = animationType;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (animationType) {
            case 0:
                target.finishReveal();
                break;
            default:
                SvgParser r = target.getRevealInfo();
                r.radius = Float.MAX_VALUE;
                target.setRevealInfo(r);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (animationType) {
            case 0:
                target.startReveal();
                break;
            case 1:
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
