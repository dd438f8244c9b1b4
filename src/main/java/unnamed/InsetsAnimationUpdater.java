/*
 * On each animator frame, it passes the animated fraction to the insets animation's controller and
 * reads back an interpolated fraction. It then builds an insets value in which the types in
 * typeMask move from the start insets toward the end insets, while all other types keep their
 * start value. The result goes to d22.h together with the view and the animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;

public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final h22 animation;
    public final d32 startInsets;
    public final d32 endInsets;
    public final int typeMask;
    public final View view;

    public InsetsAnimationUpdater(h22 animation, d32 startInsets, d32 endInsets, int typeMask, View view) {
        this.animation = animation;
        this.startInsets = startInsets;
        this.endInsets = endInsets;
        this.typeMask = typeMask;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animatedFraction = animator.getAnimatedFraction();
        h22 animation = this.animation;
        g22 controller = animation.a;
        controller.e(animatedFraction);
        float interpolatedFraction = controller.c();
        PathInterpolator interpolator = d22.e;
        // Picks a builder class by Android API level, testing the highest level first; each
        // builder starts from the start insets.
        int sdk = Build.VERSION.SDK_INT;
        d32 startInsets = this.startInsets;
        p22 impl;
        if (sdk >= 36) {
            impl = new o22(startInsets);
        } else if (sdk >= 35) {
            impl = new n22(startInsets);
        } else if (sdk >= 34) {
            impl = new m22(startInsets);
        } else if (sdk >= 31) {
            impl = new l22(startInsets);
        } else if (sdk >= 30) {
            impl = new k22(startInsets);
        } else if (sdk >= 29) {
            impl = new j22(startInsets);
        } else {
            impl = new i22(startInsets);
        }
        // Visits each single-bit type flag 1, 2, 4 and so on up to 512, ten flags in all.
        for (int insetsFlag = 1; insetsFlag <= 512; insetsFlag <<= 1) {
            z22 startImpl = startInsets.a;
            if ((this.typeMask & insetsFlag) == 0) {
                impl.d(insetsFlag, startImpl.h(insetsFlag));
            } else {
                pe0 start = startImpl.h(insetsFlag);
                pe0 end = this.endInsets.a.h(insetsFlag);
                // Each side uses start minus end, scaled by the fraction still remaining and
                // rounded by adding 0.5 and truncating; for example, start 100, end 40 and
                // fraction 0.25 give 60 × 0.75 + 0.5 = 45.5, which becomes 45.
                float left = start.a - end.a;
                float remaining = 1.0F - interpolatedFraction;
                impl.d(insetsFlag, d32.e(start, (int) (left * remaining + 0.5),
                        (int) ((start.b - end.b) * remaining + 0.5),
                        (int) ((start.c - end.c) * remaining + 0.5),
                        (int) ((start.d - end.d) * remaining + 0.5)));
            }
        }
        d22.h(this.view, impl.b(), Collections.singletonList(animation));
    }
}
