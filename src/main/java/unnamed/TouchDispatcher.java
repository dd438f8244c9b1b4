/*
 * Touch listener whose behaviour is picked by type: type 0 arms and cancels a delayed task of a
 * list popup, and any other type forwards events to a gesture detector only while the touched view
 * is checked.
 */
package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

public final class TouchDispatcher implements View.OnTouchListener {
    public final byte type;
    public final Object target;

    public TouchDispatcher(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ListPopupWindow listPopupWindow = (ListPopupWindow) this.target;
                DelayedRunnable delayedRunnable = listPopupWindow.D;
                Handler handler = listPopupWindow.H;
                PopupWindow popupWindow = listPopupWindow.L;
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // A press (action 0) inside the popup's bounds schedules the task after 250 ms and
                // a release (action 1) removes it; every path returns false, so the view still
                // handles the event itself.
                if (action == 0 && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
                    handler.postDelayed(delayedRunnable, 250L);
                    return false;
                }
                else if (action == 1) {
                    handler.removeCallbacks(delayedRunnable);
                    return false;
                }
                else {
                    return false;
                }
            default:
                // The view must implement Checkable; when it is not checked the event is left
                // unconsumed.
                if (((Checkable) view).isChecked()) {
                    return ((GestureDetector) this.target).onTouchEvent(motionEvent);
                }
                return false;
        }
    }
}
