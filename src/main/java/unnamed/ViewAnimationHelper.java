/*
 * Holds a view through a weak reference and forwards alpha, translationY, duration, listener and
 * cancel calls to that view's property animator. Once the view has been garbage collected, every
 * method does nothing, and the helper itself never keeps the view alive.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimationHelper {
    /**
     * A raw WeakReference, so each method casts its referent back to View.
     */
    public final WeakReference viewReference;

    public ViewAnimationHelper(View view) {
        this.viewReference = new WeakReference<>(view);
    }

    public final void setAlpha(float f) {
        View view = (View) this.viewReference.get();
        if (view != null) {
            view.animate().alpha(f);
        }
    }

    public final void cancelAnimation() {
        View view = (View) this.viewReference.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration(long j) {
        View view = (View) this.viewReference.get();
        if (view != null) {
            view.animate().setDuration(j);
        }
    }

    /**
     * A null callback clears the animator's listener. Otherwise the callback is wrapped together
     * with the view.
     */
    public final void setListener(AnimatorEndListener callBack) {
        View view = (View) this.viewReference.get();
        if (view != null) {
            if (callBack != null) {
                view.animate().setListener(new AnimatorListenerWrapper(callBack, view));
                return;
            }
            view.animate().setListener(null);
        }
    }


    public final void setTranslationY(float f) {
        View view = (View) this.viewReference.get();
        if (view != null) {
            view.animate().translationY(f);
        }
    }


}
