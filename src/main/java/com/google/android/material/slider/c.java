package com.google.android.material.slider;

import android.view.ViewTreeObserver;

public final class c implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseSlider b;

    public c(BaseSlider slider) {
        this.b = slider;
    }

    @Override
    public final void onGlobalLayout() {
        int i = BaseSlider.r1;
        // This runs on every global layout pass of the observed view tree.
        this.b.I();
    }
}
