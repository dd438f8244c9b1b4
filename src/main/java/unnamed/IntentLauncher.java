package unnamed;

import android.content.Intent;

/**
 * Launch request holding the intent given at construction.
 */
public final class IntentLauncher extends LaunchRequest {
    public final Intent intent;

    public IntentLauncher(Intent intent, LaunchHost host) {
        this.intent = intent;
    }

    @Override
    public final void launch() {
        // fails with a NullPointerException whenever an intent is present
        if (this.intent != null)
            throw null;
    }
}
