/*
 * Binder interface for delivering a result code and Bundle across processes.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultReceiverCallback extends IInterface {
    /**
     * Built at class init by replacing each '$' with '.'.
     */
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException;

}
