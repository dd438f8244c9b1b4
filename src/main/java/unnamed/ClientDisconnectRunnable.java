/*
 * Drops a client's connection from a MediaBrowserServiceCompat. It takes the binder of the
 * client's Messenger and removes the matching ClientConnection from the service's e map. If one
 * was registered, that connection stops receiving binder death notifications.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;

import androidx.media.MediaBrowserServiceCompat;

public final class ClientDisconnectRunnable implements Runnable {
    public final byte kind;
    public final ViewWrapper server;
    public final ConnectionFailedListenerWrapper client;

    public ClientDisconnectRunnable(final ViewWrapper server, final ConnectionFailedListenerWrapper client, final byte kind) {
        this.kind = kind;
        this.server = server;
        this.client = client;
    }

    @Override
    public final void run() {
        // Both branches remove the entry by the client's binder. Kind 0 unlinks through the binder
        // of the stored connection's own callbacks Messenger, while other kinds unlink the
        // client's binder directly.
        switch (this.kind) {
            case 0: {
                IBinder binder = ((Messenger) this.client.wrapped).getBinder();
                ClientConnection connection =
                        (ClientConnection) ((MediaBrowserServiceCompat) this.server.wrapped).e.remove(binder);
                // Null means the binder was never registered or was already removed, so there is
                // nothing to unlink.
                if (connection != null) {
                    ((Messenger) connection.callbacks.wrapped).getBinder().unlinkToDeath(connection, 0);
                }
                return;
            }
            default: {
                IBinder binder = ((Messenger) this.client.wrapped).getBinder();
                ClientConnection connection =
                        (ClientConnection) ((MediaBrowserServiceCompat) this.server.wrapped).e.remove(binder);
                if (connection != null) {
                    binder.unlinkToDeath(connection, 0);
                }
                return;
            }
        }
    }
}
