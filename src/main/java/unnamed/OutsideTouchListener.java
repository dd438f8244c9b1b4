/*
 * Forwards touches that land outside a dialog's content area to the dialog as outside touches, and
 * leaves touches inside the content to normal handling.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect frame) {
        this.dialog = dialog;
        this.left = frame.left;
        this.top = frame.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View sheet = view.findViewById(android.R.id.content);
        // Content bounds in the event's coordinates, offset by the frame's left and top; for
        // example, frame left 10 and content left 5 put the box's left edge at 15.
        RectF frame = new RectF(this.left + sheet.getLeft(),
                this.top + sheet.getTop(),
                this.left + sheet.getLeft() + sheet.getWidth(),
                this.top + sheet.getTop() + sheet.getHeight());
        if (frame.contains(event.getX(), event.getY())) {
            return false;
        }

        MotionEvent cancel = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cancel.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Before Android P the copy becomes a down event placed one pixel beyond the window touch
        // slop, so its point lies outside the window bounds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ) {
            cancel.setAction(MotionEvent.ACTION_DOWN);
            cancel.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
        }

        view.performClick();
        return this.dialog.onTouchEvent(cancel);
    }
}
