/*
 * Tracks an ImageView's matrix across a transition's animator so that a paused animation can be
 * restored. When the animator pauses, its current matrix is parked in a view tag and the end
 * matrix is shown. Resuming, or the transition callback g, puts the parked matrix back and clears
 * the tag. The canApply flag is cleared when any animator starts and is set from the reverse flag
 * when one ends; it decides whether a applies the start matrix.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.transition.Transition;

public final class ImageMatrixTransitionListener extends AnimatorListenerAdapter implements wr1 {

    public final ImageView image;
    public final Matrix startMatrix;
    public final Matrix endMatrix;
    // true until an animator starts; set again from the reverse flag when one ends
    public boolean canApply = true;

    public ImageMatrixTransitionListener(final ImageView transitionImageView, final Matrix startMatrix, final Matrix endMatrix) {
        this.image = transitionImageView;
        this.startMatrix = startMatrix;
        this.endMatrix = endMatrix;
    }

    /**
     * Stores the given matrix under the transform tag, then shows the end matrix;
     * restoreAnimatedMatrix undoes this.
     */
    private void setAnimatedMatrix(final Matrix animatedMatrix) {
        image.setTag(TransitionIds.transition_image_transform, animatedMatrix);
        Logger4.applyMatrix(image, endMatrix);
    }

    private void restoreAnimatedMatrix() {
        final Matrix animatedMatrix = (Matrix) image.getTag(TransitionIds.transition_image_transform);
        // With no tag nothing was parked, so the image keeps its current matrix.
        if (animatedMatrix != null) {
            Logger4.applyMatrix(image, animatedMatrix);
            image.setTag(TransitionIds.transition_image_transform, null);
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        canApply = false;
    }

    @Override
    public final void onAnimationPause(final Animator animator) {
        // Assumes the animator is an ObjectAnimator whose animated value is a Matrix; any other
        // animator fails the cast.
        final Object animatedValue = ((ObjectAnimator) animator).getAnimatedValue();
        setAnimatedMatrix((Matrix) animatedValue);
    }

    @Override
    public final void onAnimationResume(final Animator animator) {
        restoreAnimatedMatrix();
    }

    @Override
    public final void c(final Transition transition) {
    }

    @Override
    public final void e(final Transition transition) {
    }

    @Override
    public final void g() {
        restoreAnimatedMatrix();
    }

    @Override
    public final void onAnimationStart(final Animator animator, final boolean isReverse) {
        canApply = false;
    }

    /**
     * Ending in reverse leaves canApply true, so a later call to a applies the start matrix;
     * ending forward blocks it, and the one-argument onAnimationEnd always sets it false.
     */
    @Override
    public final void onAnimationEnd(final Animator animator, final boolean isReverse) {
        canApply = isReverse;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        canApply = false;
    }

    @Override
    public final void a() {
        if (canApply) {
            setAnimatedMatrix(startMatrix);
        }
    }

    @Override
    public final void f(final Transition transition) {
    }

    @Override
    public final void b(final Transition transition) {
        throw null;
    }

    @Override
    public final void d(final Transition transition) {
        throw null;
    }
}
