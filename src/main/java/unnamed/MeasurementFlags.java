/*
 * Defines one boolean feature flag, measurement.collection.log_event_and_bundle_v2 with default
 * true, built once in the static initializer from the Uri given by FlagUris.configUri.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags {
    public static final FeatureFlag logEventFlag;

    static {
        Uri uri = FlagUris.configUri();
        logEventFlag = new FeatureFlagFactory(uri, false, true).booleanFlag("measurement.collection.log_event_and_bundle_v2", true);
    }
}
