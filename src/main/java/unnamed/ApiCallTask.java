/*
 * Abstract task run against an ApiClient; subclasses supply doExecute and how a failure Status or
 * an exception is delivered. The mode byte is fixed at construction. The three ApiClient queries
 * look up the null key in clientMap and return a default (null, false, -1) when it is absent;
 * otherwise they call Exceptions.throwClassCast first.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public abstract class ApiCallTask {

    public final byte mode;

    public ApiCallTask(int mode) {
        // The int is narrowed to its low 8 bits, so 300 (0x12C) is stored as 44 (0x2C).
        this.mode = (byte) mode;
    }

    public static Status toStatus(RemoteException e) {
        // Maps a RemoteException to status code 19 with "SimpleName: message"; a null message
        // gives e.g. "DeadObjectException: null".
        return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage(), null, null);
    }

    public abstract void setFailure(Status status);

    public abstract void setException(Exception exception);

    public Feature[] getRequiredFeatures(ApiClient apiClient) {
        if (apiClient.clientMap.get(null) == null) {
            return null;
        }
        Exceptions.throwClassCast();
        return null;
    }

    public void notifyResult(SignedPayload signedPayload, boolean complete) {
    }

    public boolean isAvailable(ApiClient apiClient) {
        if (apiClient.clientMap.get(null) == null) {
            return false;
        }
        Exceptions.throwClassCast();
        return false;
    }

    public int getAvailabilityCode(ApiClient apiClient) {
        if (apiClient.clientMap.get(null) == null) {
            return -1;
        }
        Exceptions.throwClassCast();
        return 0;
    }

    public abstract void doExecute(ApiClient apiClient) throws DeadObjectException;
}
