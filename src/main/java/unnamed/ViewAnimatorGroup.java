/*
 * Starts or cancels the view animations of a group of ViewAnimationHelper items as a batch. With
 * the no-arg constructor, the group begins with an empty ArrayList, no duration (-1) and a
 * BatchCompletionTracker tied to this group. start2 first applies the optional duration,
 * interpolator and listener to each item, then starts each view's animator; the isRunning flag
 * keeps start2 from rerunning until stop cancels the items and clears it. The other constructor
 * stores an executor as items and begins already running.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

public final class ViewAnimatorGroup {

    public Object interpolator;
    public long startDelay;
    public Object propertyUpdater;
    public boolean isRunning;
    public Object updateListener;
    public final Object items;

    public ViewAnimatorGroup(ScheduledExecutorService items, SharedHelper interpolator) {
        this.propertyUpdater = new Random();
        this.isRunning = true;
        this.items = items;
        this.interpolator = interpolator;

    }

    public ViewAnimatorGroup() {
        // -1 marks the duration as unset, so start2 leaves each helper's own duration alone.
        this.startDelay = -1L;
        // The tracker gets this group, which it can use once the batch finishes.
        this.updateListener = new BatchCompletionTracker(this);
        this.items = new ArrayList<>();
    }
    public void start2() {

        boolean running = true;
        // A second call made before stop does nothing.
        if (this.isRunning) {
            return;
        }

        Iterator iterator = ((ArrayList)this.items).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            ViewAnimationHelper animation = (ViewAnimationHelper) iterator.next();
            // Only values of 0 or more are passed to setDuration.
            if (this.startDelay >= 0) {
                animation.setDuration(this.startDelay);
            }

            // The interpolator goes onto the view's ViewPropertyAnimator, and only when
            // viewReference still yields a view.
            if ( this.interpolator != null) {
                View view = (View) animation.viewReference.get();
                if (view != null) {
                    view.animate().setInterpolator(((Interpolator)this.interpolator));
                }
            }

            // propertyUpdater stays null after the no-arg constructor, so the tracker is attached
            // only if a caller sets that field.
            if (this.propertyUpdater != null) {
                animation.setListener(((BatchCompletionTracker)(this.updateListener)));
            }

            View animatedView = (View) animation.viewReference.get();
            if (animatedView != null) {
                animatedView.animate().start();
            }
        }
        
        // isRunning is set only after the loop, so an exception partway through leaves it false.
        this.isRunning = running;
    }
    public void stop() {
            if (this.isRunning) {
                // When items is not an ArrayList there is nothing to cancel, but isRunning is
                // still cleared.
                Iterator iterator = (this.items instanceof ArrayList) ? ((ArrayList)(this.items)).iterator() : new ArrayList<>().iterator();

                while (iterator.hasNext()) {
                    ((ViewAnimationHelper) iterator.next()).cancelAnimation();
                }
                
                this.isRunning = false;
            }

    }


}
