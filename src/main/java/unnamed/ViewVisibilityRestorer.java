/*
 * Transition listener that, when a transition ends in either direction, sets hiddenView to GONE
 * and each view in exitingViews to VISIBLE. On start it passes itself to the transition's A and
 * then a methods, and on end only to A; pause, resume and cancel do nothing.
 */
package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;

public final class ViewVisibilityRestorer implements TransitionCallback {
    public final View hiddenView;
    public final ArrayList exitingViews;

    public ViewVisibilityRestorer(View view, ArrayList arrayList) {
        this.hiddenView = view;
        this.exitingViews = arrayList;
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onStarted(Transition transition) {
        transition.A(this);
        transition.a(this);
    }

    @Override
    public final void onStartedReversed(Transition transition) {
        transition.A(this);
        transition.a(this);
    }

    @Override
    public final void onEnded(Transition transition) {
        transition.A(this);
        // 8 is View.GONE, and the 0 in the loop below is View.VISIBLE.
        this.hiddenView.setVisibility(8);
        ArrayList arrayList = this.exitingViews;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((View) arrayList.get(i)).setVisibility(0);
        }
    }

    @Override
    public final void onEndedReversed(Transition transition) {
        // A reversed end is handled exactly like a forward one.
        onEnded(transition);
    }

    @Override
    public final void onCancelled(Transition transition) {
    }

    @Override
    public final void onResumed() {
    }
}
