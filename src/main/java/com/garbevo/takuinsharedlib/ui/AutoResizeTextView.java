package com.garbevo.takuinsharedlib.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.OnResizeListener;

/**
 * Shrinks the text size in 8 px steps until the text fits or minTextSize is reached, optionally
 * replacing the text with an ellipsis.
 */
public class AutoResizeTextView extends androidx.appcompat.widget.AppCompatTextView {
    public boolean needsResize = false;
    /**
     * 0 means no limit below originalTextSize; minTextSize is in pixels, as sizes are applied with
     * COMPLEX_UNIT_PX.
     */
    public float maxTextSize = 0;
    public float minTextSize = 15;

    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;

    public float originalTextSize;
    public boolean addEllipsis = false;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        originalTextSize = this.getTextSize();
    }

    /**
     * When text changes, set the force resize flag to true and reset the text
     * size to the original size.
     */
    @Override public final void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        needsResize = true;

        if (originalTextSize > 0) {
            // New text starts again from the full size; this also overwrites any value given to
            // setMaxTextSize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            maxTextSize = originalTextSize;
        }
    }

    /**
     * If the text view size changed, set the force resize flag to true
     */
    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    public void setOnResizeListener(OnResizeListener listener) {
    }

    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    /**
     * Override the set text size to update our internal reference values
     */
    @Override public void setTextSize(float size) {
        super.setTextSize(size);
        originalTextSize = this.getTextSize();
    }

    /**
     * Override the set text size to update our internal reference values
     */
    @Override public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = this.getTextSize();
    }

    /**
     * Override the set line spacing to update our internal reference values
     */
    @Override public final void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    /**
     * Set the upper text size limit and invalidate the view
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Return upper text size limit
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Set the lower text size limit and invalidate the view
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Return lower text size limit
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    public boolean getAddEllipsis() {
        return addEllipsis;
    }

    /**
     * Resize the text to fit the space left inside the compound padding
     */
    @Override public final void onLayout(boolean changed, int left, int top,
                                            int right, int bottom) {
        if (changed || needsResize) {
            // Keeps an extra 8 px margin on each axis, e.g. 200 px wide with 10 px padding on both
            // sides gives a limit of 172.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight() - 8;
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop() - 8;
            resizeText(widthLimit, heightLimit);
        }
        // Resizing runs before super.onLayout so the new size is laid out in this same pass.
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resize the text size to the optimum value for the width and height
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no
        // text or if originalTextSize has not been initialized
        if (text == null || text.length() == 0 || height <= 0 || width <= 0
                || originalTextSize == 0) {
            return;
        }

        // Measure the text as it is displayed
        CharSequence source = getTransformationMethod() != null
                ? getTransformationMethod().getTransformation(text, this) : text;

        // Get the text view's paint object
        Paint paint = getPaint();
        paint.getTextSize();

        float targetTextSize = 0;
        if (maxTextSize > 0) {
            targetTextSize = Math.min(originalTextSize, maxTextSize);
        } else {
            targetTextSize = originalTextSize;
        }

        // Get the required text height
        int textHeight = getTextHeight(source, paint, width, targetTextSize);

        // Until we either fit within our text view or we had reached our min
        // text size, incrementally try smaller sizes
        while (textHeight > height && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 8, minTextSize);
            textHeight = getTextHeight(source, paint, width, targetTextSize);
        }

        // If this variable is set to true and targetTextSize is the minimum
        // allowed text size
        if (addEllipsis) {
            // Only when even the minimum size still overflows.
            if (targetTextSize == minTextSize && textHeight > height) {
                TextPaint textPaint = new TextPaint(paint);
                textPaint.setTextSize(targetTextSize);
                StaticLayout staticLayout = new StaticLayout(source, textPaint, width,
                        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                        lineSpacingExtra, false);

                if (staticLayout.getLineCount() > 0) {
                    // getLineForVertical gives the line at the bottom edge; minus one keeps only
                    // whole lines, and -1 means not even the first line fits.
                    final int lastLineVisible = staticLayout.getLineForVertical(height) - 1;

                    if (lastLineVisible < 0) {
                        // no line fits, so show no text at all
                        setText("");
                    } else {
                        int charStart = staticLayout.getLineStart(lastLineVisible);
                        int charEnd = staticLayout.getLineEnd(lastLineVisible);
                        float ellipsisWidth = textPaint.measureText("...");
                        while (charEnd > charStart && textPaint.measureText(source, charStart,
                                charEnd) + ellipsisWidth > width) {
                            charEnd--;
                        }
                        // setText calls onTextChanged, which sets needsResize again; the steps
                        // below must run after it so the flag ends up false.
                        setText(source.subSequence(0, charEnd) + "...");
                    }
                }
            }
        }

        // Calls the superclass directly, so originalTextSize keeps the full size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        // Reapplies the stored spacing so the values used for measuring and the values drawn stay
        // equal.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Reset force resize flag
        needsResize = false;
    }

    // Set the text size of the text paint object and use a static layout to
    // render text off screen before measuring
    private int getTextHeight(CharSequence source, Paint paint, int width,
            float textSize) {
        // Update the text paint object
        TextPaint textPaint = new TextPaint(paint);
        // A copy of the paint, so measuring never changes the size of the view's own paint.
        textPaint.setTextSize(textSize);
        // Draw using a static layout
        StaticLayout staticLayout = new StaticLayout(source, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }
}
