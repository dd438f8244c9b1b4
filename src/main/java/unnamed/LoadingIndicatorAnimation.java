/*
 * Drives a loading indicator's color animation. setFraction stores the animator's fraction, blends
 * between consecutive spec colors for the current segment, and redraws the drawable when one is
 * attached.
 */
package unnamed;

import android.animation.ObjectAnimator;

import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

public final class LoadingIndicatorAnimation {

    public static final TaggedProperty ANIMATION_FRACTION = new TaggedProperty(Float.class, "animationFraction", (byte) 20);

    public static final VariantProperty ROTATION_PROPERTY = new VariantProperty((byte) 1);

    public LoadingIndicatorSpec spec;

    public IndicatorController indicatorController;

    public ObjectAnimator animator;

    public IndicatorState colorState;

    public float baseFraction;
    public float fraction;
    public int segmentIndex;

    public IndicatorDrawable drawable;

        public final void setFraction(float value) {
            this.fraction = value;
            this.colorState.fraction = value;
            int first = this.segmentIndex;
            // Subtracting segmentIndex - 1 turns the value into progress within the current
            // segment; segmentIndex 3 and value 2.4 give 0.4.
            value -= (float)(first - 1);
            int[] colors = this.spec.d;
            // Blend from the current segment's color towards the next one.
            first = (first - 1) % colors.length;
            // The modulo wraps the last color back to the first; with 3 colors and first at 2,
            // second is 0.
            int second = (first + 1) % colors.length;
            first = colors[first];
            second = colors[second];
            // Clamping keeps values outside one segment pinned to that segment's end colors.
            this.colorState.color = ColorBlender.blend(MathUtil.clamp(value, 0.0F, 1.0F), first, second);
            IndicatorDrawable drawable = this.drawable;
            if (drawable != null) {
                drawable.invalidateSelf();
            }

        }
}
