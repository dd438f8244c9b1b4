/*
 * Listens to a View's fade animation and to transition callbacks. It puts the view on a hardware
 * layer for the run when needed and removes it at the end; on cancel and on a forward end it calls
 * r02.b with the view and 1.0f.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.Transition;

public final class TransitionAlphaListener extends AnimatorListenerAdapter implements wr1 {
    public boolean hardwareLayerSet = false;
    public final View view;

    public TransitionAlphaListener(View view) {
        this.view = view;
    }

    @Override
    public void a() {
        View view = this.view;
        // Only a VISIBLE view (visibility 0) stores the value from r02.a.y; any other visibility
        // stores 0.
        float f = view.getVisibility() == 0 ? r02.a.y(view) : 0.0f;
        view.setTag(i41.transition_pause_alpha, Float.valueOf(f));
    }

    @Override
    public void b(Transition transition) {
        throw null;
    }

    @Override
    public void c(Transition transition) {
    }

    @Override
    public void d(Transition transition) {
        throw null;
    }

    @Override
    public void e(Transition transition) {
    }

    @Override
    public void f(Transition transition) {
    }

    @Override
    public void g() {
        this.view.setTag(i41.transition_pause_alpha, null);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        r02.b(this.view, 1.0f);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        onAnimationEnd(animator, false);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        View view = this.view;
        // Layer type 0 is LAYER_TYPE_NONE and 2 is LAYER_TYPE_HARDWARE; the flag records that this
        // listener set the layer, so onAnimationEnd resets only a layer it changed.
        if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
            this.hardwareLayerSet = true;
            view.setLayerType(2, null);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator, boolean isReverse) {
        if (this.hardwareLayerSet) {
            this.view.setLayerType(0, null);
        }
        if (isReverse) {
            return;
        }
        r02.b(this.view, 1.0f);
    }
}
