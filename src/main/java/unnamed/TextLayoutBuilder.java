/*
 * Holds StaticLayout settings, with defaults set in the constructor, that callers may change
 * through the public fields before calling build. build ellipsizes single-line text up front,
 * clamps the end index, picks alignment and direction from rtl, and copies into a
 * StaticLayout.Builder only the settings that differ from their defaults.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public final class TextLayoutBuilder {
    public final TextPaint paint;
    public final int width;
    public boolean rtl;
    public CharSequence text;
    public int end;
    public Layout.Alignment alignment;
    public int maxLines;
    public float spacingAdd;
    public float spacingMultiplier;
    public int hyphenationFrequency;
    public boolean includePad;
    public TextUtils.TruncateAt ellipsize;
    public TaggedHandler host;


    public TextLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        // end starts at the full length, and build lowers it if ellipsizing shortens the text.
        end = text.length();
        alignment = Layout.Alignment.ALIGN_NORMAL;
        maxLines = Integer.MAX_VALUE;
        spacingAdd = 0f;
        spacingMultiplier = 1f;
        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL;
        includePad = true;
        ellipsize = null;
    }

    public final StaticLayout build() {
        if (text == null) {
            text = "";
        }

        // A negative width is treated as 0.
        int width = Math.max(0, this.width);

        CharSequence text = this.text;
        if (maxLines == 1) {
            text = TextUtils.ellipsize(text, paint, width, ellipsize);
        }

        // This overwrites the field: for example, 20 characters shortened to 12 make end 12 for
        // this build and for any later build.
        end = Math.min(text.length(), end);

        if (rtl && maxLines == 1) {
            // The change persists on the object, so a later build keeps ALIGN_OPPOSITE even after
            // rtl is cleared.
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, end, paint, width);
        builder.setAlignment(alignment);
        builder.setIncludePad(includePad);
        builder.setTextDirection(rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (ellipsize != null) {
            builder.setEllipsize(ellipsize);
        }

        builder.setMaxLines(maxLines);

        if (spacingAdd != 0f || spacingMultiplier != 1f) {
            builder.setLineSpacing(spacingAdd, spacingMultiplier);
        }

        // Hyphenation applies only when more than one line is allowed.
        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }

        if (host != null) {
            // host must be a TargetHolder whose target is a TextInputLayout, otherwise the casts
            // throw.
            TextInputLayout layout = (TextInputLayout) ((TargetHolder) host).target;
            builder.setBreakStrategy(layout.G.getBreakStrategy());
        }

        return builder.build();
    }
}
