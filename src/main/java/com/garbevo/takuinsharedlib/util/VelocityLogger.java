/*
 * Routes Apache Velocity log messages to Android Logcat under the "Velocity" tag by mapping
 * Velocity levels to Log priorities. Both log overloads use the same mapping, and the second also
 * passes the throwable. init keeps no state.
 */
package com.garbevo.takuinsharedlib.util;

import android.util.Log;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;

public class VelocityLogger implements LogChute {
    private static final String TAG = "Velocity";

    @Override
    public final void init(RuntimeServices runtimeServices) {

    }

    @Override
    public final void log(int level, String message) {
        // TRACE and DEBUG both go to Log.d. Any level not listed is dropped without output.
        switch (level) {
            case LogChute.INFO_ID:
                Log.i(TAG, message);
                break;
            case LogChute.DEBUG_ID:
            case LogChute.TRACE_ID:
                Log.d(TAG, message);
                break;
            case LogChute.ERROR_ID:
                Log.e(TAG, message);
                break;
            case LogChute.WARN_ID:
                Log.w(TAG, message);
                break;
        }
    }

    @Override
    public final boolean isLevelEnabled(int level) {
        // Only levels above zero count as enabled. With Velocity's ids (TRACE -1, DEBUG 0), trace
        // and debug report disabled while info, warn and error report enabled.
        return level > 0;
    }

    @Override
    public final void log(int level, String message, Throwable throwable) {
        // Same mapping as the two-argument overload, with the throwable's stack trace appended by
        // Log.
        switch (level) {
            case LogChute.INFO_ID:
                Log.i(TAG, message, throwable);
                break;
            case LogChute.DEBUG_ID:
            case LogChute.TRACE_ID:
                Log.d(TAG, message, throwable);
                break;
            case LogChute.ERROR_ID:
                Log.e(TAG, message, throwable);
                break;
            case LogChute.WARN_ID:
                Log.w(TAG, message, throwable);
                break;
        }
    }
}
