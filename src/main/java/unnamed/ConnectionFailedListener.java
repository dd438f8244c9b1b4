package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the result of a failed connection.
 */

public interface ConnectionFailedListener {

    void onConnectionFailed(ConnectionResult connectionResult);
}
