package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Fades a list row in while sliding it up from a little below its place.
 */
public final class ListItemAnimation extends Animation {
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(interpolatedTime);
        t.getMatrix().setTranslate(0f, (1f - interpolatedTime) * 50f);
    }
}
