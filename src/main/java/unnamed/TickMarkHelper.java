/*
 * Paints evenly spaced tick marks across a seek bar and manages the tick drawable along with its
 * tint. loadAttributes reads the thumb, the tick drawable and the tick tint and tint mode from the
 * styled attributes. drawTickMarks paints one tick per step onto the given canvas, and applyTint
 * pushes the stored tint settings onto the drawable. The two has-flags record whether a tint or
 * mode was given explicitly, and applyTint changes nothing unless at least one of them is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class TickMarkHelper extends ProgressBarHelper {
    public final AppCompatSeekBar seekBar;

    /**
     * Replaced by a mutated copy once a tint is applied, so it does not always hold the instance
     * that loadAttributes received.
     */
    public Drawable tickMark;
    public ColorStateList tickMarkTintList = null;
    public PorterDuff.Mode tickMarkTintMode = null;
    public boolean hasTickMarkTint = false;
    public boolean hasTickMarkTintMode = false;

    public TickMarkHelper(AppCompatSeekBar seekBar) {
        super(seekBar, (byte) 1);
        this.seekBar = seekBar;
    }

    /**
     * This is a no-op when there is no drawable or when neither flag is set. Otherwise it mutates
     * the drawable, applies only the values whose flag is set, and re-syncs the drawable's state
     * with the seek bar.
     */
    public final void applyTint() {
        if (this.tickMark != null && (hasTickMarkTint || hasTickMarkTintMode)) {
            // Mutating first keeps the tint change from reaching other drawables that share the
            // same constant state.
            this.tickMark = this.tickMark.mutate();

            if (hasTickMarkTint) {
                this.tickMark.setTintList(tickMarkTintList);
            }

            if (hasTickMarkTintMode) {
                this.tickMark.setTintMode(tickMarkTintMode);
            }

            if (this.tickMark.isStateful()) {
                this.tickMark.setState(this.seekBar.getDrawableState());
            }
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            final int count = seekBar.getMax();
            // A max of 0 or 1 draws nothing, so at least three ticks appear whenever any are
            // drawn.
            if (count > 1) {
                final int w = this.tickMark.getIntrinsicWidth();
                final int h = this.tickMark.getIntrinsicHeight();
                // A negative intrinsic size, which means the drawable has none, becomes a
                // half-size of 1, giving a 2 by 2 pixel tick.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;

                this.tickMark.setBounds(-halfW, -halfH, halfW, halfH);

                // For example, with width 220, both paddings 10 and max 4, the spacing is 200 / 4
                // = 50, so ticks land at x = 10, 60, 110, 160 and 210, centred vertically.
                final float spacing =
                        (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight())
                                / (float) count;
                final int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                // The loop is inclusive, so it draws max + 1 ticks, one at each end and one at
                // every step between.
                for (int i = 0; i <= count; i++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }

    }

    @Override
    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        super.loadAttributes(attrs, defStyleAttr);
        final Context context = this.seekBar.getContext();

        SharedHelper styledAttrs =
                SharedHelper.createWithStyle(
                        defStyleAttr,
                        0,
                        context,
                        attrs,
                        ResourceStyleables.AppCompatSeekBar);

        TypedArray primary = (TypedArray) styledAttrs.primary;
        ViewAttributes.saveAttributeData(
                this.seekBar,
                this.seekBar.getContext(),
                ResourceStyleables.AppCompatSeekBar,
                attrs,
                (TypedArray) styledAttrs.primary,
                defStyleAttr);

        final Drawable drawable =
                styledAttrs.getCachedDrawable(ResourceStyleables.AppCompatSeekBar_android_thumb);
        if (drawable != null) {
            this.seekBar.setThumb(drawable);
        }

        final Drawable tickMark =
                styledAttrs.getDrawableAttr(
                        ResourceStyleables.AppCompatSeekBar_tickMark);

        // Detaching the old drawable's callback stops it from invalidating this seek bar after the
        // drawable is replaced.
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }

        this.tickMark = tickMark;

        if (tickMark != null) {
            tickMark.setCallback(this.seekBar);
            tickMark.setLayoutDirection(this.seekBar.getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(this.seekBar.getDrawableState());
            }
            // This call runs before the tint attributes below are read, so it applies only the
            // tint values that were already stored. The new values from the attributes are applied
            // by the final applyTint call.
            applyTint();
        }
        this.seekBar.invalidate();

        if (primary.hasValue(ResourceStyleables.AppCompatSeekBar_tickMarkTintMode)) {
            this.tickMarkTintMode =
                    TintModeParser.parse(
                            primary.getInt(
                                    ResourceStyleables.AppCompatSeekBar_tickMarkTintMode, -1),
                            this.tickMarkTintMode);
            this.hasTickMarkTintMode = true;
        }

        // The flags are set only when the attribute is present, so an absent tint attribute leaves
        // any earlier tint and flag as they were.
        if (primary.hasValue(ResourceStyleables.AppCompatSeekBar_tickMarkTint)) {
            this.tickMarkTintList =
                    styledAttrs.getColorStateList(
                            ResourceStyleables.AppCompatSeekBar_tickMarkTint);
            this.hasTickMarkTint = true;
        }

        styledAttrs.recycle();

        // Applies the tint and mode just read to the drawable that loadAttributes installed.
        applyTint();
    }
}
