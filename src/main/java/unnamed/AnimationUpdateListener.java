/*
 * Dispatches each frame of one ValueAnimator to a single target, picked by a type code fixed at
 * construction. The target is cast to the class that code expects, and the animated value or
 * fraction is pushed into it. A code paired with the wrong target type throws ClassCastException
 * on the first frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte type;
    public final Object t;

    public AnimationUpdateListener(Object t, byte type) {
        this.type = type;
        this.t = t;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        final byte type = this.type;
        final Object t = this.t;
        switch (type) {
            case 0:
                float floatValue1 = (float) animator.getAnimatedValue();
                SheetBackground listener = ((BottomSheetBehavior) t).v;
                // The sheet's listener may be unset, so progress is forwarded only when one
                // exists.
                if (listener != null) {
                    listener.setProgress(floatValue1);
                }
                break;
            case 1:
                ((CollapsingToolbarLayout) t).setScrimAlpha((int) animator.getAnimatedValue());
                break;
            case 2:
                ((View) t).invalidate();
                break;
            case 3:
                // The animated value is a fraction from 0 to 1, scaled to an alpha from 0 to 255:
                // 0.5 gives (int) 127.5 = 127. Both layers get the same alpha, and then the owner
                // view is invalidated so it redraws.
                final int alpha = (int) (((float) animator.getAnimatedValue()) * 255f);
                final FadingOverlay holder = (FadingOverlay) t;
                holder.primaryLayer.setAlpha(alpha);
                holder.secondaryLayer.setAlpha(alpha);
                holder.ownerView.invalidate();
                break;
            case 4:
                ((ProgressHolder) t).progress = animator.getAnimatedFraction();
                break;
            case 5:
                ((TabLayout) t).scrollTo(((Integer) animator.getAnimatedValue()).intValue(), 0);
                break;
            case 6:
                ((TextInputLayout) t).I0.A(((Float) animator.getAnimatedValue()).floatValue());
                break;
            // Any code above 6 lands here and scales the text view equally on both axes.
            default:
                float FVal = (float) animator.getAnimatedValue();
                TextView TextView = (TextView) t;
                TextView.setScaleX(FVal);
                TextView.setScaleY(FVal);
        }
    }
}
