package unnamed;

import android.util.Log;

/**
 * Writes short messages to the Android log under one tag.
 */
public final class AppLog {
    public static final String TAG = "takuin";

    private AppLog() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
