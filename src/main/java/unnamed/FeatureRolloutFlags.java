/*
 * Creates a boolean flag once, when the class loads, bound to the shared config content URI, with
 * default true.
 */
package unnamed;

import android.net.Uri;

public final class FeatureRolloutFlags {
    public static final ConfigFlag enableRolloutFlag;

    static {
        Uri uri = ConfigUris.getContentUri();
        enableRolloutFlag = new ConfigFlagFactory(uri, false, true).createBooleanFlag("measurement.client.firebase_feature_rollout.v1.enable", true);
    }
}
