/*
 * Drives a step-by-step smooth scroll of a RecyclerView toward targetPosition and reports each
 * step through one reused SmoothScrollAction. Each stepAnimation call first checks whether the
 * target view has appeared and, if so, hands it to onTargetFound and stops. While running, it then
 * reduces the o and p fields of the object cast to androidx.recyclerview.widget.d by the scrolled
 * deltas. When both reach zero it either queues another scroll leg along the normalized direction
 * vector or asks for a jump to the target. stop clears all of this shared state and does nothing
 * unless running is true.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PositionScroller {
    /**
     * One instance is reused for every step: stepAnimation and onTargetFound write into it, and
     * runIfNecessary then applies it.
     */
    public final SmoothScrollAction action;
    public RecyclerView recyclerView;
    public androidx.recyclerview.widget.k layoutManager;
    /**
     * stop acts only while this is true, and the distance work in stepAnimation also runs only
     * while it is true.
     */
    public boolean running;
    public boolean flag;
    /**
     * Set after a jump request while the scroll is still running, and read once at the start of
     * the next stepAnimation call.
     */
    public boolean pendingDispatch;
    public View targetView;
    /**
     * -1 means no target, and stepAnimation calls stop when it sees it.
     */
    public int targetPosition = -1;

    public PositionScroller() {
        SmoothScrollAction action;
        action = new SmoothScrollAction();
        // -1 marks no jump, because the code treats only values of 0 or more as a requested jump.
        action.jumpToPosition = -1;
        action.dx = 0;
        action.dy = 0;
        action.duration = Integer.MIN_VALUE;
        action.interpolator = null;
        action.changed = false;
        action.updateCount = 0;
        this.action = action;
    }

    /**
     * Returns null when the layout manager does not implement ScrollVectorSource. stepAnimation
     * then skips the nudge, or requests a jump and stops.
     */
    public PointF computeScrollVectorForPosition(final int n) {
        PointF computeScrollVectorForPosition;
        final androidx.recyclerview.widget.k layoutManager = this.layoutManager;
        if (layoutManager instanceof ScrollVectorSource) {
            computeScrollVectorForPosition = ((ScrollVectorSource) layoutManager).computeScrollVectorForPosition(n);
        } else {
            final StringBuilder sb = new StringBuilder();
            sb.append("You should override computeScrollVectorForPosition when the LayoutManager does not implement ");
            sb.append(ScrollVectorSource.class.getCanonicalName());
            Log.w("RecyclerView", sb.toString());
            computeScrollVectorForPosition = null;
        }
        return computeScrollVectorForPosition;
    }

    public abstract void onTargetFound(final View p0, final SmoothScrollAction p1);

    public final void stepAnimation(final int dx, final int dy) {
        final RecyclerView recyclerView = this.recyclerView;
        final int targetPosition = this.targetPosition;
        final boolean b = targetPosition == -1 || recyclerView == null;
        if (b) {
            this.stop();
        }
        // Runs once after a jump request if the target view is still unknown, and only when a
        // layout manager is attached.
        if (this.pendingDispatch && this.targetView == null && this.layoutManager != null) {
            final PointF computeScrollVectorForPosition = this.computeScrollVectorForPosition(this.targetPosition);
            if (computeScrollVectorForPosition != null) {
                final float x = computeScrollVectorForPosition.x;
                if (x != 0.0f || computeScrollVectorForPosition.y != 0.0f) {
                    // Only the sign of each component is passed, so a vector of (-250, 0) becomes
                    // (-1, 0).
                    recyclerView.i0(null, (int) Math.signum(x), (int) Math.signum(computeScrollVectorForPosition.y));
                }
            }
        }
        // Cleared whatever happened above, so the nudge runs at most once per request.
        this.pendingDispatch = false;
        final View targetView = this.targetView;
        final SmoothScrollAction action = this.action;
        if (targetView != null) {
            final androidx.recyclerview.widget.o viewHolder = RecyclerView.N(targetView);
            // Uses the position from the view holder's c(), or -1 when N returns no holder, so a
            // detached view never matches.
            final int position = viewHolder != null ? viewHolder.c() : -1;
            if (position == this.targetPosition) {
                this.onTargetFound(this.targetView, action);
                action.runIfNecessary(recyclerView);
                this.stop();
            } else {
                // A view at another position means the scroll went past the target. Clearing
                // targetView lets the search continue on later steps.
                Log.e("RecyclerView", "Passed over target position while smooth scrolling.");
                this.targetView = null;
            }
        }
        if (this.running) {
            final androidx.recyclerview.widget.d scroller = (androidx.recyclerview.widget.d) this;
            // When recyclerView.z.w() returns 0, the scroller stops without updating o or p.
            if (scroller.recyclerView.z.w() == 0) {
                scroller.stop();
            } else {
                // Remaining distance shrinks towards zero and never changes sign
                final int remainingX = scroller.o;
                int newRemainingX = remainingX - dx;
                // A result that reaches or crosses zero is clamped to zero. For example, 30 minus
                // 50 gives -20, the product is -600, so the value becomes 0. A value already at 0
                // stays 0.
                if (remainingX * newRemainingX <= 0) {
                    newRemainingX = 0;
                }
                scroller.o = newRemainingX;
                final int remainingY = scroller.p;
                int newRemainingY = remainingY - dy;
                if (remainingY * newRemainingY <= 0) {
                    newRemainingY = 0;
                }
                scroller.p = newRemainingY;
                // New movement is planned only once both remaining values are used up.
                if (newRemainingX == 0 && newRemainingY == 0) {
                    final PointF vector = scroller.computeScrollVectorForPosition(scroller.targetPosition);
                    if (vector != null) {
                        final float x = vector.x;
                        if (x != 0.0f || vector.y != 0.0f) {
                            final float y = vector.y;
                            // For example, a vector of (3, 4) has magnitude 5 and normalizes to
                            // (0.6, 0.8), giving o = 6000 and p = 8000.
                            final float magnitude = (float) Math.sqrt(y * y + x * x);
                            final float normalizedX = vector.x /= magnitude;
                            final float normalizedY = vector.y /= magnitude;
                            scroller.k_2 = vector;
                            scroller.o = (int) (normalizedX * 10000.0F);
                            scroller.p = (int) (normalizedY * 10000.0F);
                            final int time = scroller.i(10000);
                            // Continuing the example, the action receives dx 7200 and dy 9600,
                            // with a duration of 1.2 times the value of i(10000).
                            final int scrollX = (int) (scroller.o * 1.2F);
                            final int scrollY = (int) (scroller.p * 1.2F);
                            action.dx = scrollX;
                            action.dy = scrollY;
                            action.duration = (int) (time * 1.2F);
                            action.interpolator = scroller.i;
                            action.changed = true;
                        } else {
                            // A zero vector gives no direction to scroll in, so the step asks for
                            // a jump to the target position instead.
                            action.jumpToPosition = scroller.targetPosition;
                            scroller.stop();
                        }
                    } else {
                        action.jumpToPosition = scroller.targetPosition;
                        scroller.stop();
                    }
                }
            }
            // Read before runIfNecessary is called, so the check uses the jump request this step
            // produced.
            final boolean hadJumpTarget = action.jumpToPosition >= 0;
            action.runIfNecessary(recyclerView);
            if (hadJumpTarget && this.running) {
                this.pendingDispatch = true;
                recyclerView.q0.b();
            }
        }
    }

    /**
     * Resets the subclass fields, the target and the attachments. Calling it again after the first
     * call does nothing.
     */
    public final void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        final androidx.recyclerview.widget.d d = (androidx.recyclerview.widget.d) this;
        d.o = 0;
        d.p = 0;
        d.k_2 = null;
        this.recyclerView.t0.targetPosition = -1;
        this.targetView = null;
        this.targetPosition = -1;
        this.pendingDispatch = false;
        final androidx.recyclerview.widget.k layoutManager = this.layoutManager;
        // Clears the layout manager's e only when it still refers to this scroller, so a scroller
        // installed in its place stays untouched.
        if (layoutManager.e == this) {
            layoutManager.e = null;
        }
        this.layoutManager = null;
        this.recyclerView = null;
    }
}
