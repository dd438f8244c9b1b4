/*
 * Subclasses the RecyclerView scroller d, overriding h to return 100 divided by the display's
 * densityDpi, e.g. 0.625 at 160 dpi.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DpiScaledSmoothScroller extends androidx.recyclerview.widget.d
{
    public DpiScaledSmoothScroller(final Context context) {
        super(context);
    }
    
    @Override
    public final float h(final DisplayMetrics displayMetrics) {
        return 100.0f / displayMetrics.densityDpi;
    }
}
