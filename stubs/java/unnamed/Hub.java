/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Single database instance; hands out one Channel per path, all sharing one Connection.
 */
public class Hub {

    private static Hub instance;

    private final Connection connection = new Connection();
    private final Map<String, Channel> channels = new HashMap<>();

    public static synchronized Hub instance() {
        if (instance == null) {
            instance = new Hub();
        }
        return instance;
    }

    public synchronized Channel channel(String path) {
        NodePath nodePath = new NodePath(path);
        Channel channel = channels.get(nodePath.toString());
        if (channel == null) {
            channel = new Channel(connection, nodePath);
            channels.put(nodePath.toString(), channel);
        }
        return channel;
    }
}
