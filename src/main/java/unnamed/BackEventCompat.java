/*
 * Copies a platform back-gesture event into four final fields. The constructor reads touch
 * coordinates, progress and swipe edge once through the BackEventApi34 singleton, and toString
 * prints them.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventCompat {

    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(BackEvent backEvent) {
        // The platform BackEvent class exists only from API 34, so every read goes through that
        // helper.
        BackEventApi34 api = BackEventApi34.INSTANCE;
        float touchX = api.getTouchX(backEvent);
        float touchY = api.getTouchY(backEvent);
        float progress = api.getProgress(backEvent);
        int swipeEdge = api.getSwipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public String toString() {
        return "BackEventCompat{"
                + "touchX="
                + touchX
                + ", touchY="
                + touchY
                + ", progress="
                + progress
                + ", swipeEdge="
                + swipeEdge
                + '}';
    }
}
