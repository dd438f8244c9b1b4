/*
 * Runs a transition once. It calls each registered listener according to its mode, then starts the
 * queued animations and an AnimatorSet built from the animator list. pendingCount records how many
 * completions are awaited: one per animation, plus one for the whole set when there are animators.
 * isRunning blocks a second start until it is cleared.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

import com.google.android.material.search.SearchBar;

import java.util.ArrayList;

public final class AnimationCoordinator {
    public final ArrayList animator;
    public final ArrayList animations;
    /**
     * Holds ce1 listeners, whose a field picks one of the two start-up branches below.
     */
    public final ArrayList state;
    public int pendingCount = 0;
    public boolean isRunning = false;

    public AnimationCoordinator() {
        this.animator = new ArrayList();
        this.animations = new ArrayList();
        this.state = new ArrayList();
    }

    public final void startTransition() {
        // The flag is set before any listener runs, so a listener that calls back in here does
        // nothing.
        if (!this.isRunning) {
        	 this.isRunning = true;
            ArrayList listeners = this.state;
            for (ce1 listener : (ArrayList<ce1>) listeners) {
                switch (listener.a) {
                    // Mode 0 makes helper.d visible (0 is View.VISIBLE) and zeroes the alpha of
                    // the search bar's center view when it has one.
                    case 0: {
                        ie1 helper = listener.c;
                        helper.u.p(true);
                        helper.d.setVisibility(0);
                        SearchBar searchBar = helper.s;
                        searchBar.o0.getClass();
                        View centerView = searchBar.getCenterView();
                        if (centerView != null) {
                            centerView.setAlpha(0.0f);
                        }
                        break;
                    }
                    // Every other mode passes false to p and sets the transition state to HIDING.
                    default: {
                        ie1 helper = listener.c;
                        helper.u.p(false);
                        helper.a.setTransitionState(ae1.HIDING);
                        break;
                    }
                }
            }
            ArrayList animations = this.animations;
            // Example: three animations and a non-empty animator list give pendingCount 4.
            this.pendingCount = animations.size();
            if (!this.animator.isEmpty()) {
                this.pendingCount++;
            }
            // With nothing to wait for, each listener's a() runs at once and isRunning is cleared,
            // so a later call can start again.
            if (this.pendingCount == 0) {
            	for (ce1 listener : (ArrayList<ce1>) listeners) {
            		listener.a();
            	}
            	this.isRunning = false;
            } else {
            	// One shared end listener goes onto each animation, and the contains check stops
            	// it being added twice across repeated starts; h() is called only after the
            	// listener is attached.
            	a4 endListener = new a4(this);
            	for (ej1 animation : (ArrayList<ej1>) animations) {
            		ArrayList endListeners = animation.i;
            		if (!endListeners.contains(endListener)) {
            			endListeners.add(endListener);
            		}
            		animation.h();
            	}
                if (!this.animator.isEmpty()) {
                	// af0.J gets a copy of the animator list, so later changes to this.animator
                	// don't alter what was passed in.
                	AnimatorSet animatorSet = new AnimatorSet();
                	af0.J(animatorSet, new ArrayList(this.animator));
                	animatorSet.addListener(new f1(this, (byte) 2));
                	animatorSet.start();
                }
            }
        }
    }
}
