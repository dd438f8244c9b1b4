/*
 * Watches touches on a source view and, once a drag leaves the view's bounds, hands the rest of
 * the gesture to a popup's list. onTouch has two modes kept in the forwarding flag: tracking one
 * pointer and its two delayed runnables, or rewriting each event into the list's coordinates and
 * passing it on. Subclasses supply the popup and decide in onForwardingStarted whether forwarding
 * may begin.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ForwardingListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final float touchSlop;
    public final int tapTimeout;
    public final View sourceView;
    public final int longPressTimeout;
    /**
     * Scratch buffer for getLocationOnScreen, filled first with the source's position and then
     * overwritten with the list's.
     */
    public final int[] tmpLocation = new int[]{0, 0};
    public ForwardingRunnable longPressRunnable;
    public ForwardingRunnable tapRunnable;
    public boolean forwarding;
    /**
     * Captured on ACTION_DOWN; moves are read only for this pointer, and the id is passed to the
     * list so it follows the same finger. Reset to -1 on detach.
     */
    public int activePointerId;

    public ForwardingListener(View view) {
        this.sourceView = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int tapTimeout = ViewConfiguration.getTapTimeout();
        this.tapTimeout = tapTimeout;
        // Midpoint of the long-press and tap timeouts; for example 500 ms and 100 ms give 300 ms.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    /**
     * Either runnable may still be null if no ACTION_DOWN has been seen, hence the checks.
     */
    public final void cancelPendingRunnables() {
        ForwardingRunnable runnable = this.longPressRunnable;
        View view = this.sourceView;
        if (runnable != null) {
            view.removeCallbacks(runnable);
        }

        runnable = this.tapRunnable;
        if (runnable != null) {
            view.removeCallbacks(runnable);
        }

    }

    public abstract PopupMenuHandle getPopup();

    public abstract boolean onForwardingStarted();

    public boolean dismissPopup() {
        PopupMenuHandle popup = this.getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }

        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean wasForwarding = this.forwarding;
        View sourceView = this.sourceView;
        boolean forwarding;
        checkForwarding:
        {
            if (wasForwarding) {
                PopupMenuHandle popup = this.getPopup();
                if (popup != null && popup.isShowing()) {
                    PopupListView listView = popup.getListView();
                    if (listView != null && listView.isShown()) {
                        // Move the event into the popup list's coordinates
                        MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(event);
                        int[] location = this.tmpLocation;
                        sourceView.getLocationOnScreen(location);
                        // Adding the source's screen position and subtracting the list's converts
                        // coordinates: a touch at (10, 10) in a source at (100, 200) becomes (110,
                        // 210) on screen and (30, -190) for a list at (80, 400).
                        forwardedEvent.offsetLocation((float) location[0], (float) location[1]);
                        listView.getLocationOnScreen(location);
                        forwardedEvent.offsetLocation((float) (-location[0]), (float) (-location[1]));
                        boolean handled = listView.onForwardedEvent(forwardedEvent, this.activePointerId);
                        forwardedEvent.recycle();
                        int actionMasked = event.getActionMasked();
                        // Forwarding goes on only while the list accepts events and the gesture
                        // has not ended with ACTION_UP (1) or ACTION_CANCEL (3).
                        if (handled && actionMasked != 1 && actionMasked != 3) {
                            forwarding = true;
                            break checkForwarding;
                        }
                    }
                }

                // Reached when the popup or list is gone or the gesture ended; with the base
                // dismissPopup, which returns true, forwarding ends, yet onTouch still returns
                // true because it was forwarding.
                forwarding = !this.dismissPopup();
            } else {
                detectDrag:
                {
                    if (sourceView.isEnabled()) {
                        int actionMasked = event.getActionMasked();
                        // On ACTION_DOWN both runnables are created once, kept, and reposted for
                        // each new gesture.
                        if (actionMasked == 0) {
                            this.activePointerId = event.getPointerId(0);
                            ForwardingRunnable runnable = this.tapRunnable;
                            if (runnable == null) {
                                runnable = new ForwardingRunnable(this, (byte) 0);
                                this.tapRunnable = runnable;
                            }

                            sourceView.postDelayed(runnable, (long) this.tapTimeout);
                            runnable = this.longPressRunnable;
                            if (runnable == null) {
                                runnable = new ForwardingRunnable(this, (byte) 1);
                                this.longPressRunnable = runnable;
                            }

                            sourceView.postDelayed(runnable, (long) this.longPressTimeout);
                        } else if (actionMasked == 1) {
                            this.cancelPendingRunnables();
                        } else if (actionMasked == 2) {
                            int pointerIndex = event.findPointerIndex(this.activePointerId);
                            // A negative index means the tracked pointer is not in this event, so
                            // the move is ignored.
                            if (pointerIndex >= 0) {
                                float x = event.getX(pointerIndex);
                                float y = event.getY(pointerIndex);
                                float slop = this.touchSlop;
                                float negativeSlop = -slop;
                                // The pointer left the view, extended by the touch slop
                                if (!(x >= negativeSlop) || !(y >= negativeSlop)
                                        || !(x < (float) (sourceView.getRight() - sourceView.getLeft()) + slop)
                                        || !(y < (float) (sourceView.getBottom() - sourceView.getTop()) + slop)) {
                                    // The slop widens the bounds on every side: with width 100 and
                                    // slop 8, x from -8 up to but not including 108 stays inside,
                                    // and 108 starts the handoff.
                                    this.cancelPendingRunnables();
                                    // Stops ancestors from intercepting the rest of the gesture
                                    // once the drag has left the view.
                                    sourceView.getParent().requestDisallowInterceptTouchEvent(true);
                                    // If the subclass declines, the runnables stay cancelled but
                                    // forwarding remains false.
                                    if (this.onForwardingStarted()) {
                                        forwarding = true;
                                        break detectDrag;
                                    }
                                }
                            }
                        } else if (actionMasked == 3) {
                            this.cancelPendingRunnables();
                        }
                    }

                    forwarding = false;
                }

                if (forwarding) {
                    // Cancel the source view's own handling of the gesture
                    long now = SystemClock.uptimeMillis();
                    // Action 3 is ACTION_CANCEL, sent once when forwarding begins so the source
                    // view drops its own handling of the gesture.
                    MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                    sourceView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            }
        }

        this.forwarding = forwarding;
        // The event is consumed while either the old or the new mode is forwarding, including the
        // final event that ends forwarding.
        return forwarding || wasForwarding;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        this.forwarding = false;
        this.activePointerId = -1;
        ForwardingRunnable runnable = this.tapRunnable;
        if (runnable != null) {
            this.sourceView.removeCallbacks(runnable);
        }

    }
}
