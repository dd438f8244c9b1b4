/*
 * Connects a service client to the broker service and reports connection changes to the client's
 * handler. On connect it stores a broker proxy under the client's lock and posts message 7 with
 * the client id; on disconnect it clears the broker and posts message 6.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {
    public final BaseServiceClient client;
    public final int clientId;

    public GmsServiceConnection(BaseServiceClient client, int clientId) {
        this.client = client;
        this.clientId = clientId;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        BaseServiceClient client = this.client;
        // A null binder is reported as a binding failure, and no message is posted.
        if (service == null) {
            client.onBindingFailed();
        } else {
            synchronized(client.lock) {
                IInterface iin = service.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                // A binder in the same process returns its local interface, which is reused if it
                // is already a broker proxy; otherwise the remote binder is wrapped.
                if (iin != null && iin instanceof GmsServiceBrokerProxy) {
                    client.serviceBroker = (GmsServiceBrokerProxy)iin;
                } else {
                    client.serviceBroker = new GmsServiceBrokerProxy(service);
                }
            }

            BaseServiceClient connectedClient = this.client;
            int clientId = this.clientId;
            ServiceBindingCallback onSignInFailedHandler = new ServiceBindingCallback(connectedClient, 0, null);
            Handler handler = connectedClient.handler;
            handler.sendMessage(handler.obtainMessage(7, clientId, -1, onSignInFailedHandler));
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        BaseServiceClient client = this.client;
        synchronized(client.lock) {
            // Cleared under the same lock used to set it, so readers holding the lock see either a
            // proxy or null.
            client.serviceBroker = null;
        }

        client = this.client;
        int clientId = this.clientId;
        Handler handler = client.handler;
        handler.sendMessage(handler.obtainMessage(6, clientId, 1));
    }
}
