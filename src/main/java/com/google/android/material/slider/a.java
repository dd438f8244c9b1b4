/*
 * Animator update listener that copies each animated value into every thumb drawable of the
 * slider, then asks for a redraw.
 */
package com.google.android.material.slider;

import android.animation.ValueAnimator;

import java.util.ArrayList;

import unnamed.Interpolator2;
import unnamed.ThumbDrawable;

public final class a implements ValueAnimator.AnimatorUpdateListener {
    public final BaseSlider a;

    public a(BaseSlider slider) {
        this.a = slider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int i = BaseSlider.r1;
        // The animator must produce Float values or this cast fails. Each value is stored raw in
        // two fields and also passed through Interpolator2 with the fixed parameters 0, 1, 0.19
        // and 1.
        float floatValue = (Float) animation.getAnimatedValue();
        BaseSlider slider = this.a;
        for (ThumbDrawable thumbDrawable : (ArrayList<ThumbDrawable>) slider.x) {
            thumbDrawable.animationValue = floatValue;
            thumbDrawable.animationProgress = floatValue;
            thumbDrawable.interpolatedValue = Interpolator2.interpolate(0.0f, 1.0f, 0.19f, 1.0f, floatValue);
            thumbDrawable.invalidateSelf();
        }
        slider.postInvalidateOnAnimation();
    }
}
