/*
 * Runnable passing its stored index b, -1 until changed, and the constant 4 to the slider's t.w.
 */
package com.google.android.material.slider;

public final class f implements Runnable {
    public final BaseSlider e;
    public int b;

    public f(BaseSlider slider) {
        this.e = slider;
        this.b = -1;
    }

    @Override
    public final void run() {
        this.e.t.w(this.b, 4);
    }
}
