/*
 * Holds one boolean flag, measurement.integration.disable_firebase_instance_id, defaulting to
 * false, created by a FlagFactory bound to the measurement content URI.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags2
{
    public static final MeasurementFlag disableFirebaseInstanceIdFlag;
    
    static {
        final Uri uri = MeasurementUris.contentUri();
        disableFirebaseInstanceIdFlag = new FlagFactory(uri, false, true).createBoolean("measurement.integration.disable_firebase_instance_id", false);
    }
}
