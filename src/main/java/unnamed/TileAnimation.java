package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Entry animation of one product tile after the list/grid switch: it fades in while growing from
 * 80 % to full size around its centre. setDuration applies to both parts.
 */
public final class TileAnimation extends AnimationSet {
    public TileAnimation() {
        super(true);
        addAnimation(new AlphaAnimation(0.0f, 1.0f));
        addAnimation(new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }
}
