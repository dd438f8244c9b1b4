/*
 * Runnable that resets the slider's active thumb index to -1 and invalidates the slider to redraw.
 */
package com.google.android.material.slider;

public final class d implements Runnable {
    public final BaseSlider b;

    public d(BaseSlider slider) {
        this.b = slider;
    }

    @Override
    public final void run() {
        int i = BaseSlider.r1;
        BaseSlider slider = this.b;
        slider.setActiveThumbIndex(-1);
        slider.invalidate();
    }
}
