/*
 * Represents one preview line holding either a bitmap (kind 0) or text (any other kind). The line
 * hands itself to an HtmlPrinter and can build an Android view for a LinearPreviewer. The view's
 * width, height and alignment come from the SelectionState config. A positive selectedIndex is
 * taken as a width in units and scaled by the previewer's pixelsPerUnit. Otherwise the view wraps
 * or fills its parent, depending on the position ordinal.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.garbevo.takuinsharedlib.interfaces.PreviewLine;
import com.garbevo.takuinsharedlib.interfaces.Previewer;

public final class PreviewLineView extends AbstractConfig implements PreviewLine {
    /**
     * Must agree with content: kind 0 is cast to Bitmap, every other value to String, and a
     * mismatch throws ClassCastException in createView.
     */
    public final byte kind;
    public final Object content; // Bitmap or String

    public PreviewLineView(Object cellgroup, SelectionState config, byte kind) {
        super(config);

        this.kind = kind;
        this.content = cellgroup;
    }

    @Override
    public void onConfigure(HtmlPrinter builder) {
        // Both branches pass this line to printLine, so kind makes no difference to the printer
        // here.
        switch (kind) {
            case 0:
                builder.printLine(this);

                break;

            default:
                builder.printLine(this);

                break;
        }
    }

    @Override
    public View createView(Previewer previewer) {
        switch (kind) {
            case 0: {
                final ImageView imageView = new ImageView(previewer.getContext());

                // The previewer must be a LinearPreviewer, or this cast throws.
                final float x = ((LinearPreviewer) previewer).pixelsPerUnit;
                final SelectionState cfg = super.config;

                imageView.setImageBitmap((Bitmap) content);

                // The ordinal of cfg.position selects the layout. Any ordinal outside 0 to 2 leaves
                // the view without explicit layout params.
                switch (StringUtils2.ordinal(cfg.position)) {
                    case 0: {
                        int pixels = cfg.selectedIndex;

                        // With selectedIndex 40 and pixelsPerUnit 2.5 the width is
                        // Math.round(100.0) = 100 px; zero or a negative value wraps the bitmap's
                        // own width.
                        imageView.setLayoutParams(new LayoutParams((pixels > 0) ? Math.round(pixels * x) : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                        break;
                    }

                    // Without an explicit width, case 1 fills the parent's width, while case 2
                    // wraps the width and fills the parent's height.
                    case 1: {
                        int pixels = cfg.selectedIndex;

                        imageView.setLayoutParams(new LayoutParams((pixels > 0) ? Math.round(pixels * x) : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                        break;
                    }

                    case 2: {
                        int pixels = cfg.selectedIndex;

                        imageView.setLayoutParams(new LayoutParams((pixels > 0) ? Math.round(pixels * x) : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

                        break;
                    }
                }
                return imageView;
            }

            default: {
                final String text = (String) content;

                // A null string gives an empty Space, so the line still occupies a slot in the
                // preview.
                if (text != null) {
                    final TextView textView = new TextView(previewer.getContext());
                    final float x = ((LinearPreviewer) previewer).pixelsPerUnit;
                    final SelectionState cfg = super.config;

                    textView.setText(text);
                    textView.setTypeface(Typeface.MONOSPACE);

                    final float baseSize = textView.getTextSize();

                    // Doubling the size while halving the horizontal scale makes the glyphs twice
                    // as tall at their normal width, e.g. 20 px text is drawn 40 px tall.
                    if (cfg.active) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * 2);
                        textView.setTextScaleX(0.5f);
                    }

                    // Bold is applied independently of the double-height setting, so a line can
                    // have either, both or neither.
                    if (cfg.enabled) textView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

                    switch (StringUtils2.ordinal(cfg.position)) {
                        case 0: {
                            int pixels = cfg.selectedIndex;

                            textView.setLayoutParams(new LayoutParams((pixels > 0) ? Math.round(pixels * x) : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            textView.setGravity(Gravity.START);

                            break;
                        }

                        // For text, cases 1 and 2 both fill the parent's width when no width is
                        // given and differ only in gravity, centre versus end.
                        case 1: {
                            int pixels = cfg.selectedIndex;

                            textView.setLayoutParams(new LayoutParams((pixels > 0) ? Math.round(pixels * x) : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            textView.setGravity(Gravity.CENTER);

                            break;
                        }

                        case 2: {
                            int pixels = cfg.selectedIndex;

                            textView.setLayoutParams(new LayoutParams((pixels > 0) ? Math.round(pixels * x) : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            textView.setGravity(Gravity.END);

                            break;
                        }
                    }
                    return textView;
                }

                return new Space(previewer.getContext());
            }
        }
    }
}
