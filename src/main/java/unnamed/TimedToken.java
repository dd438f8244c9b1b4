package unnamed;

import android.os.SystemClock;

/**
 * Records a label together with the elapsed realtime at which it was created.
 */
public final class TimedToken {

    public final String label;
    public final long startTime;

    /**
     * Creates a Timed token.
     */
    public TimedToken(ComponentContext context, String sectionName) {
        // startTime comes from SystemClock.elapsedRealtime(), not from the context's clock.
        label = sectionName;

        // Throws NullPointerException if getClock() returns null.
        context.getClock().getClass();
        startTime = SystemClock.elapsedRealtime();
    }
}
