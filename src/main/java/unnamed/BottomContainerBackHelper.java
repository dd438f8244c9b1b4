/*
 * Drives a back-gesture shrink of a view anchored at its bottom edge. updateProgress maps progress
 * through the inherited interpolator to scales that remove at most the configured pixel distances
 * from width and height. It gives each child of a ViewGroup a compensating vertical scale.
 * createResetAnimator brings the view and its children back to scale 1. The two distances are read
 * from resources once, in the constructor.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public final class BottomContainerBackHelper extends BackProgressAnimator {
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    // Shrinks the view toward its bottom edge; children keep their own proportions
    public final void updateProgress(float f) {
        float interpolation = this.interpolator.getInterpolation(f);
        View view = this.view;
        float width = (float) view.getWidth();
        float height = (float) view.getHeight();
        // A view that has not been laid out has zero size and is skipped, which also avoids
        // dividing by zero.
        if (width > 0.0f && height > 0.0f) {
            // Dividing the pixel distance by the size gives a scale fraction: 20 px on a 400 px
            // wide view gives 0.05, so scaleX can fall to 0.95 at full progress.
            float a = Interpolator2.lerp(0.0f, this.maxScaleXDistance / width, interpolation);
            float a2 = Interpolator2.lerp(0.0f, this.maxScaleYDistance / height, interpolation);
            float f3 = 1.0f - a;
            float f4 = 1.0f - a2;
            if (!Float.isNaN(f3) && !Float.isNaN(f4)) {
                view.setScaleX(f3);
                // Pivoting at the full height keeps the bottom edge fixed while the top moves
                // down.
                view.setPivotY(height);
                view.setScaleY(f4);
                if ((view instanceof ViewGroup)) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    float f5 = 1.0f;
                    if (f4 != 0.0f) {
                        // A child's visible vertical scale is the parent's scaleY times its own,
                        // so f4 × (f3 / f4) = f3 matches the horizontal shrink; with f3 0.95 and
                        // f4 0.9, f5 is about 1.056.
                        f5 = f3 / f4;
                    }
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View childAt = viewGroup.getChildAt(i);
                        // In child coordinates, minus the child's top is the parent's top edge, so
                        // every child scales about the same line.
                        childAt.setPivotY((float) (-childAt.getTop()));
                        childAt.setScaleY(f5);
                    }
                }
            }
        }
    }

    public BottomContainerBackHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        // getDimension returns these distances in pixels, which matches the pixel width and height
        // they are divided by.
        this.maxScaleXDistance = resources.getDimension(DimenRes.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(DimenRes.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    // Animates the view and its children back to full scale
    public final AnimatorSet createResetAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        View view = this.view;
        Animator[] animatorArr = new Animator[2];
        Property property = View.SCALE_X;
        float[] fArr = new float[1];
        float f = 1.0f;
        fArr[0] = 1.0f;
        animatorArr[0] = ObjectAnimator.ofFloat(view, property, fArr);
        property = View.SCALE_Y;
        float[] fArr2 = new float[1];
        fArr2[0] = 1.0f;
        animatorArr[1] = ObjectAnimator.ofFloat(view, property, fArr2);
        animatorSet.playTogether(animatorArr);
        if ((view instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int i = 0;
            while (true) {
                if (i >= viewGroup.getChildCount()) {
                    break;
                }
                // Each playTogether call adds one child's scaleY reset to the same set, so all of
                // them run at once with the view's own animators.
                animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, new float[]{f})});
                i++;
            }
        }
        // Set on the whole set, so the easing applies to the child animators as well.
        animatorSet.setInterpolator(new EaseInterpolator((byte) 1));
        return animatorSet;
    }
}
