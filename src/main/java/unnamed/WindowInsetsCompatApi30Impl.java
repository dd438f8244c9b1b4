/*
 * Answers inset queries by converting the compat type mask with WindowInsetsTypes.toPlatformType,
 * calling the API 30 WindowInsets getInsets methods on the inherited platformInsets and wrapping
 * each result with pe0.d.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompatApi30Impl extends WindowInsetsImpl {

    /**
     * Built once, from the platform WindowInsets.CONSUMED with a null first argument.
     */
    public static final d32 CONSUMED_INSETS = d32.h(null,WindowInsets.CONSUMED);

    public WindowInsetsCompatApi30Impl(d32 host, WindowInsets insets)
    {
        super(host, insets);
    }

    @Override
    public pe0 getInsets(int typeMask)
    {
        return pe0.d(platformInsets.getInsets(WindowInsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public pe0 getInsetsIgnoringVisibility(int typeMask)
    {
        return pe0.d(platformInsets.getInsetsIgnoringVisibility(WindowInsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public void attachRootView(View rootView) {

    }
}
