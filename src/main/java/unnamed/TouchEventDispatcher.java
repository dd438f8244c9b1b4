/*
 * Routes a RecyclerView's touch stream into a drag and swipe helper, keeping the helper's active
 * pointer, start point, velocity tracker and selected holder up to date. Interception is set up on
 * each down event and holds only while a holder is selected. While it holds, onTouchEvent moves
 * the selection, hands off to a second pointer, and releases the selection on up or cancel. An
 * active pointer id of -1 means no gesture is being tracked.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

public final class TouchEventDispatcher implements ItemTouchListener {
    public final DragSwipeHelper owner;

    public TouchEventDispatcher(DragSwipeHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onTouchEvent(MotionEvent e) {
        DragSwipeHelper owner = this.owner;
        // Every event reaches the gesture detector and velocity tracker first, even when no
        // pointer is tracked.
        owner.gestureDetector.onTouchEvent(e);
        if (owner.velocityTracker != null) {
            owner.velocityTracker.addMovement(e);
        }

        if (owner.activePointerId == -1) {
            return;
        }

        int action = e.getActionMasked();
        int pointerIndex = e.findPointerIndex(owner.activePointerId);
        if (pointerIndex >= 0) {
            owner.processPointerEvent(action, pointerIndex, e);
        }

        if (owner.selectedHolder != null) {
            switch(action) {
                case MotionEvent.ACTION_POINTER_UP:
                    // This matters only when the lifted pointer is the tracked one; the other of
                    // the first two pointers then becomes the tracked one, so lifting index 0
                    // switches to index 1.
                    int actionIndex = e.getActionIndex();
                    if (e.getPointerId(actionIndex) != owner.activePointerId) {
                        return;
                    }

                    int upIndex = actionIndex == 0 ? 1 : 0;
                    owner.activePointerId = e.getPointerId(upIndex);
                    owner.updateDragPosition(owner.dragState, actionIndex, e);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerIndex >= 0) {
                        owner.updateDragPosition(owner.dragState, pointerIndex, e);
                        owner.applyMovement(owner.selectedHolder);
                        // Any pending scroll step is removed and the runnable is run at once, so
                        // auto-scroll is checked on each move without stacking callbacks;
                        // invalidate then redraws the list.
                        owner.recyclerView.removeCallbacks(owner.scrollRunnable);
                        owner.scrollRunnable.run();
                        owner.recyclerView.invalidate();
                    }
                    return;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel also discards the collected velocity, then falls through to release
                    // the selection as up does.
                    if (owner.velocityTracker != null) {
                        owner.velocityTracker.clear();
                    }
                    // fall through
                case MotionEvent.ACTION_UP:
                    owner.selectHolder(null, 0);
                    owner.activePointerId = -1;
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        DragSwipeHelper owner = this.owner;
        owner.gestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        RecoveryAnimation recoverAnimation = null;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture: remember the first pointer and its start point, and replace any
            // previous velocity tracker with a fresh one.
            owner.activePointerId = e.getPointerId(0);
            owner.initialX = e.getX();
            owner.initialY = e.getY();

            if (owner.velocityTracker != null) {
                owner.velocityTracker.recycle();
            }

            owner.velocityTracker = VelocityTracker.obtain();
            if (owner.selectedHolder == null) {
                ArrayList pendingRecoveries = owner.pendingRecoveries;
                if (!pendingRecoveries.isEmpty()) {
                    View target = owner.findChildView(e);

                    // Look for a running recovery animation on the touched view, newest first
                    for(int i = pendingRecoveries.size() - 1; i >= 0; --i) {
                        RecoveryAnimation candidate = (RecoveryAnimation) pendingRecoveries.get(i);
                        if (candidate.holder.a == target) {
                            recoverAnimation = candidate;
                            break;
                        }
                    }
                }

                if (recoverAnimation != null) {
                    androidx.recyclerview.widget.o holder = recoverAnimation.holder;
                    // Touching a view that is still animating back resumes the drag from there:
                    // the start point moves back by the animation's offset, so a touch at 100 with
                    // dX 30 gives initialX 70.
                    owner.initialX -= recoverAnimation.dX;
                    owner.initialY -= recoverAnimation.dY;
                    owner.recoverHolder(holder, true);
                    // If the view was queued for removal, it is dequeued and its view state
                    // cleared, then it is selected again with the animation's original action
                    // state.
                    if (owner.pendingRemovals.remove(holder.a)) {
                        SwipeDragCallback.clearViewState(holder);
                    }

                    owner.selectHolder(holder, recoverAnimation.actionState);
                    owner.updateDragPosition(owner.dragState, 0, e);
                }
            }
        } else if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            if (owner.activePointerId != -1) {
                int pointerIndex = e.findPointerIndex(owner.activePointerId);
                if (pointerIndex >= 0) {
                    owner.processPointerEvent(action, pointerIndex, e);
                }
            }
        } else {
            // Up or cancel ends the gesture and drops any selection.
            owner.activePointerId = -1;
            owner.selectHolder(null, 0);
        }

        if (owner.velocityTracker != null) {
            owner.velocityTracker.addMovement(e);
        }

        return owner.selectedHolder != null;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child forbids interception, the current selection is released.
        if (disallowIntercept) {
            this.owner.selectHolder(null, 0);
        }

    }
}
