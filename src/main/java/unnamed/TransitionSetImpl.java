/*
 * Adapts framework android.transition objects to TransitionImpl's Object-typed API. addTargets and
 * replaceTargetsRecursive walk TransitionSet trees depth-first and change only leaf transitions
 * that have no id, name or type targets. setSharedTarget and replaceTargets first reset the top
 * set's own target list and then pass the work to those walkers. mergeTransitions combines up to
 * three optional transitions into sets.
 */
package unnamed;

import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TransitionSetImpl extends TransitionImpl {
    /**
     * Counts only id, name and type targets. Direct View targets are not included, so callers
     * check getTargets separately when they need them.
     */
    public static boolean hasTargets(Transition transition) {
        return !TransitionImpl.isNullOrEmpty(transition.getTargetIds())
                || !TransitionImpl.isNullOrEmpty(transition.getTargetNames())
                || !TransitionImpl.isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public final void addTargets(Object transitionObj, ArrayList views) {
        Transition transition = (Transition) transitionObj;
        if (transition == null) {
            return;
        }
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int transitionCount = set.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                addTargets(set.getTransitionAt(i), views);
            }
        } else if (!hasTargets(transition) && TransitionImpl.isNullOrEmpty(transition.getTargets())) {
            int size = views.size();
            for (int i2 = 0; i2 < size; i2++) {
                transition.addTarget((View) views.get(i2));
            }
        }
    }

    @Override
    public final Object mergeTransitions(Object transition1Obj, Object transition2Obj, Object transition3Obj) {
        Transition transition = null;
        Transition transition1 = (Transition) transition1Obj;
        Transition transition2 = (Transition) transition2Obj;
        Transition transition3 = (Transition) transition3Obj;
        if (transition1 != null && transition2 != null) {
            // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL, so the second transition starts
            // after the first one ends.
            transition1 = new TransitionSet().addTransition(transition1).addTransition(transition2).setOrdering(1);
        } else if (transition1 != null) {
            transition1 = transition1;
        } else if (transition2 != null) {
            transition1 = transition2;
        } else {
            transition1 = transition;
        }
        // Without a third transition the result is returned as is. It is null when all three
        // inputs are null.
        if (transition3 == null) {
            return transition1;
        }
        // The new set keeps the default together ordering, so the third transition runs alongside
        // the combined first and second.
        TransitionSet transitionSet = new TransitionSet();
        if (transition1 != null) {
            transitionSet.addTransition(transition1);
        }
        transitionSet.addTransition(transition3);
        return transitionSet;
    }

    @Override
    public final void addTransitionListener(Object transitionObj, Object enterTransition, ArrayList enteringViews,
            Object exitTransition, ArrayList exitingViews) {
        ((Transition) transitionObj).addListener(new TransitionTargetListener(this, enterTransition, enteringViews, exitTransition, exitingViews));
    }

    @Override
    public final void setSharedTarget(Object transitionObj, View target, ArrayList views) {
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        List targets = transitionSet.getTargets();
        // Replaces the set's own target list with every view that collectViews gathers from the
        // given views, plus the shared target.
        targets.clear();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            TransitionImpl.collectViews((View) views.get(i), targets);
        }
        targets.add(target);
        // The shared target is also appended to the caller's list, so addTargets passes it to
        // every untargeted child.
        views.add(target);
        addTargets((Object) transitionSet, views);
    }

    @Override
    public final void replaceTargets(Object transitionObj, ArrayList oldTargets, ArrayList newTargets) {
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        if (transitionSet == null) {
            return;
        }
        // The top set's own targets become exactly newTargets before its children are visited.
        transitionSet.getTargets().clear();
        transitionSet.getTargets().addAll(newTargets);
        replaceTargetsRecursive((Object) transitionSet, oldTargets, newTargets);
    }

    public final void replaceTargetsRecursive(Object transitionObj, ArrayList oldTargets, ArrayList newTargets) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                replaceTargetsRecursive(transitionSet.getTransitionAt(i), oldTargets, newTargets);
            }
        } else if (!hasTargets(transition)) {
            List targets = transition.getTargets();
            // Swaps targets only when the leaf's list matches oldTargets as a group of the same
            // size. For example, [a, b] matches [b, a], but [a] does not match [a, b].
            if (targets != null && targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
                // A null newTargets counts as empty, so a matching leaf just loses its old
                // targets.
                int i2 = newTargets == null ? 0 : newTargets.size();
                for (int i3 = 0; i3 < i2; i3++) {
                    transition.addTarget((View) newTargets.get(i3));
                }
                for (i2 = oldTargets.size() - 1; i2 >= 0; i2--) {
                    transition.removeTarget((View) oldTargets.get(i2));
                }
            }
        }
    }
}
