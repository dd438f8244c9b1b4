/*
 * Serves three kinds of view from one gesture listener, chosen by the type byte passed with the
 * view. Each callback switches on the type and casts the view to the matching class, so a view and
 * type that do not match cause a ClassCastException. The drag handle acts on double tap, single
 * tap and long press. The list item only changes scrolling, and the ripple view consumes taps and
 * forwards long presses. Type 1 and any unknown type share the default branches.
 */
package unnamed;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.andexert.library.RippleView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.listitem.ListItemLayout;

// type: 0 = bottom sheet drag handle, 1 = list item layout, 2 = ripple view
public final class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final byte type;
    public final View view;

    public ViewGestureListener(View view, byte type) {
        super();
        this.type = type;
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        switch (this.type) {
            case 0:
                BottomSheetBehavior behavior = ((BottomSheetDragHandleView)this.view).q;
                boolean handled;
                // Without a behavior, or when its V flag is false, the double tap falls back to
                // the default handling.
                if (behavior != null && behavior.V) {
                    behavior.M(5);
                    handled = true;
                } else {
                    handled = super.onDoubleTap(event);
                }

                return handled;
            case 1:
            default:
                return super.onDoubleTap(event);
            // The ripple view claims double taps by returning true without any other action.
            case 2:
                return true;
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        switch (this.type) {
            case 0:
                // Claiming the down event only when the handle is clickable means a non-clickable
                // handle leaves the gesture unclaimed.
                if (((BottomSheetDragHandleView)this.view).isClickable()) {
                    return true;
                }

                return false;
            default:
                return super.onDown(event);
        }
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        switch (this.type) {
            case 0:
                // From API 24 the touch coordinates go to CompatHelper.performLongClickAt; older
                // versions call performLongClick without a position.
                if (Build.VERSION.SDK_INT >= 24) {
                    BottomSheetDragHandleView handleView = (BottomSheetDragHandleView)this.view;
                    CompatHelper.performLongClickAt(handleView, event.getX(), event.getY());
                } else {
                    ((BottomSheetDragHandleView)this.view).performLongClick();
                }
                break;
            case 1:
            default:
                super.onLongPress(event);
                break;
            case 2:
                // The default long-press handling runs first, then the event goes to the ripple
                // view's a, followed by d(TRUE).
                super.onLongPress(event);
                RippleView rippleView = (RippleView)this.view;
                rippleView.a(event);
                rippleView.d(Boolean.TRUE);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent0, MotionEvent motionEvent1, float distanceX, float distanceY) {
        switch (this.type) {
            case 1:
                ListItemLayout layout = (ListItemLayout)this.view;
                // The parent is null while the layout is detached. Otherwise it is told not to
                // intercept, which keeps the scroll with this item, and returning false leaves the
                // scroll unconsumed.
                if (layout.getParent() != null) {
                    layout.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            default:
                return super.onScroll(motionEvent0, motionEvent1, distanceX, distanceY);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event0) {
        switch (this.type) {
            case 0:
                // The drag handle's c() result decides whether the confirmed tap counts as
                // handled.
                return ((BottomSheetDragHandleView)this.view).c();
            case 1:
            default:
                return super.onSingleTapConfirmed(event0);
            case 2:
                return true;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        switch (this.type) {
            case 0:
            case 1:
            default:
                return super.onSingleTapUp(event);
            // Only the ripple view claims single-tap-up; the drag handle shares the default with
            // the other types.
            case 2:
                return true;
        }
    }
}
