package com.garbevo.takuin.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.garbevo.takuin.app.R;

/**
 * Custom EditText class that draws horizontal lines on the background in addition to superclass
 * functionality. Used for specific multiline editable text views.
 */
public class LinedEditText extends AppCompatEditText {

    /**
     * Rectangle for holding text bounds.
     */
    public final Rect textBounds;

    /**
     * Paint object for drawing text line.
     */
    public static Paint linePaint;

    //--------------------------------------------------------------------------- constructor

    /**
     * Constructor method.
     *
     * @param context Parent context.
     * @param attrs   Attributes.
     */
    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        textBounds = new Rect();

        // The paint is static, so each new instance replaces the one shared by all instances.
        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.edit_text_multiline_line));
        linePaint.setStyle(Paint.Style.STROKE);

        // The layout must set a hint; otherwise getHint() returns null and this throws.
        this.originalHint = getHint().toString();
    }

    //--------------------------------------------------------------------------- event overrides

    /* (non-Javadoc)
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    public final void onDraw(Canvas canvas) {
        Rect r = textBounds;

        // Baseline of the first line; each further line is drawn one line height lower.
        int baseline = getLineBounds(0, r);

        // get line data.
        int lineCount = Math.max(getLineCount(), getHeight() / getLineHeight());
        int lineHeight = getLineHeight();

        // Draws at least enough lines to fill the view. For example, height 300 and line height 40
        // give 7 lines even when the field is empty.
        for (int i = 0; i < lineCount; i++) {
            float left = r.left;
            float yLine = baseline + i * lineHeight;
            float right = r.right;
            float yLine1 = yLine;

            canvas.drawLine(left, yLine, right, yLine1, linePaint);
        }

        // Lines are drawn first so the text renders on top of them.
        super.onDraw(canvas);
    }

    public final String originalHint;

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // The hint is hidden while focused and restored on blur only if the field is empty.
        if (focused) {
            setHint("");
        } else {
            Editable editable = getText();
            if (editable != null && !editable.toString().isEmpty()) {
                return;
            }

            setHint(this.originalHint);
        }
    }
} //end class LinedEditText
