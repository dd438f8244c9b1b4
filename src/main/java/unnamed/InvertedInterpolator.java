/*
 * Mirrors a delegate interpolator's output around 0.5, turning rising progress into falling
 * progress.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class InvertedInterpolator implements TimeInterpolator {

    public final TimeInterpolator interpolator;

    public InvertedInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * True returns the delegate unchanged, and false returns it wrapped in an inversion.
     */
    public static TimeInterpolator wrap(boolean reverse, TimeInterpolator delegate) {
        if (reverse) {
            return delegate;
        } else {
            return new InvertedInterpolator(delegate);
        }
    }

    @Override
    public float getInterpolation(float input) {
        float interpolated = interpolator.getInterpolation(input);
        // Example: a delegate output of 0.25 yields 0.75, and 0 yields 1.
        return 1 - interpolated;
    }
}
