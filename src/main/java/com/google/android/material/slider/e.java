/*
 * Animation end listener that removes every thumb drawable of the slider from the overlay of the
 * slider's root view.
 */
package com.google.android.material.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewOverlay;

import java.util.ArrayList;

import unnamed.ThumbDrawable;
import unnamed.UiUtils2;

public final class e extends AnimatorListenerAdapter {
    public final BaseSlider a;

    public e(BaseSlider slider) {
        this.a = slider;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        int i = BaseSlider.r1;
        BaseSlider slider = this.a;
        View findRootView = UiUtils2.findRootView(slider);
        // If no root view is found there is no overlay, and the drawables are not removed.
        ViewOverlay overlay = findRootView == null ? null : findRootView.getOverlay();
        if (overlay != null) {
            for (ThumbDrawable thumbDrawable : (ArrayList<ThumbDrawable>) slider.x) {
                overlay.remove(thumbDrawable);
            }
        }
    }
}
