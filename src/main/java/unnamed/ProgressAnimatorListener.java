/*
 * Animator listener for a ProgressIndicator whose mode picks which callback does work. Mode 1
 * resets the owner when an animation ends and refreshes its drawable helper, and mode 0 advances
 * the owner's segment index on each repeat; other pairs only call super.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final ProgressIndicator owner;

    public ProgressAnimatorListener(ProgressIndicator owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 1:
                super.onAnimationEnd(animation);
                ProgressIndicator owner = this.owner;
                owner.resetState();
                ViewDrawableHelper viewDrawableHelper = owner.drawableHelper;
                // The refresh is skipped when no drawable helper is attached.
                if (viewDrawableHelper != null) {
                    viewDrawableHelper.refresh(owner.animation);
                }
                break;
            default:
                super.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (mode) {
            case 0:
                super.onAnimationRepeat(animation);
                ProgressIndicator owner = this.owner;
                // advance by one full cycle of offsets, wrapping around the available segments
                owner.segmentIndex = (owner.segmentIndex + ProgressIndicator.SEGMENT_OFFSETS.length) % owner.spec.segments.length;
                break;
            default:
                super.onAnimationRepeat(animation);
        }
    }
}
