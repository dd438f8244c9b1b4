/*
 * One animator update listener whose kind byte chooses among three animations. The target and
 * extra fields hold the objects each case casts and uses. Kind 0 pushes the animated float
 * progress to an ElevatedDrawable and to the app bar's drawable, then recolors each listed search
 * bar by blending its colors by that progress. Kind 1 redraws an indicator drawable while its spec
 * allows animation. Any other kind uses the animated integer as a rect's right edge and clips a
 * content view to that rect.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class MultiAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which animation onAnimationUpdate() drives
    public final byte kind;
    public final Object target;
    public final Object extra;

    public MultiAnimatorUpdateListener(Object target, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        byte kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0:
                AppBarLayout layout = (AppBarLayout) target;
                ElevatedDrawable ep = (ElevatedDrawable) extra;
                int i = AppBarLayout.N;
                // Case 0 needs an animator that produces Float values. An animator producing
                // Integer values would fail this cast.
                float floatValue = (Float) animator.getAnimatedValue();
                ep.setProgress(floatValue);
                Drawable drawable = layout.J;
                if (drawable instanceof ElevatedDrawable) {
                    ((ElevatedDrawable) drawable).setProgress(floatValue);
                }
                Iterator iterator = layout.D.iterator();
                if (iterator.hasNext()) {
                    throw ErrorLogger.iterationError(iterator);
                }
                for (SearchBarLiftListener ld : (LinkedHashSet<SearchBarLiftListener>) layout.E) {
                    // The blend fraction is the progress divided by a value from the layout. For
                    // example, progress 4 over 8 blends halfway.
                    float f = floatValue / layout.L;
                    SearchBar searchBar = ld.searchBar;
                    ColorStateList l0 = searchBar.l0;
                    // Search bars without this color list are skipped and keep their current
                    // color.
                    if (l0 != null) {
                        int i1 = Preconditions.blendColors(searchBar.j0, f, l0.getDefaultColor());
                        searchBar.x0.u(ColorStateList.valueOf(i1));
                    }
                }
                return;
            case 1:
                Drawable drawable2 = (VisibilityAnimatedDrawable) target;
                IndicatorSpec pb1 = (IndicatorSpec) extra;
                if (pb1.shouldAnimate(true)) {
                    // The drawable is invalidated only when the spec allows animation, its mode is
                    // non-zero and the drawable is visible.
                    if (pb1.mode != 0 && drawable2.isVisible()) {
                        drawable2.invalidateSelf();
                    }
                }
                return;
            default:
                RevealHelper ta = (RevealHelper) target;
                Rect rect = (Rect) extra;
                // This case needs Integer values. Only the right edge changes each frame, and the
                // other edges keep whatever the caller set in the rect.
                rect.right = ((Integer) animator.getAnimatedValue()).intValue();
                ((RevealOwner) ta.owner).contentView.setClipBounds(rect);
                return;
        }
    }
}
