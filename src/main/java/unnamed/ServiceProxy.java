/*
 * Exposes a remote IBinder as a ServiceInterface, with construction delegated to RemoteProxy.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends RemoteProxy implements ServiceInterface {

    public ServiceProxy(IBinder remote, String interfaceName, byte b) {
        super(remote, interfaceName, b);
    }
}
