package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows how many digits of a lock code are typed, one dot per digit.
 */
public final class CodeIndicatorView extends TextView {

    public CodeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCount(int count) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append('\u25CF');
        }
        setText(dots);
    }
}
