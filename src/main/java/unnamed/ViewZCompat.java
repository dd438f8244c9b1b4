package unnamed;

import android.view.View;

public abstract class ViewZCompat {

    /**
     * Returns the visual z position of this view, in pixels.
     *
     * @param view The View to return the z coordinate of.
     * @return The view's visual z coordinate.
     */
    public static float getZ(View view) {
        return view.getZ();
    }

}
