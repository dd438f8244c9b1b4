/*
 * Adds permitUnsafeIntentLaunch to a StrictMode VM policy builder and returns the resulting
 * builder.
 */
package unnamed;

import android.os.StrictMode;

public abstract class StrictModeCompat {
    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        builder = builder.permitUnsafeIntentLaunch();
        return builder;
    }
}
