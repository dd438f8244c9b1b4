/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory store keyed by path, with the writes registered for disconnect. Scheduled writes
 * run at once on the calling thread.
 */
public class Connection {

    private final Map<String, DataNode> store = new LinkedHashMap<>();
    private final Map<String, DataNode> onDisconnect = new LinkedHashMap<>();

    public void schedule(Runnable write) {
        write.run();
    }

    /** Sets the node at path; an empty node removes the value. */
    public synchronized void set(NodePath path, DataNode node) {
        if (node.isEmpty()) {
            store.remove(path.toString());
        } else {
            store.put(path.toString(), node);
        }
    }

    public synchronized void setOnDisconnect(NodePath path, DataNode node) {
        onDisconnect.put(path.toString(), node);
    }

    /** Plain value stored at path, or null. */
    public synchronized Object read(String path) {
        DataNode node = store.get(new NodePath(path).toString());
        return node == null ? null : node.plainValue();
    }

    /** Plain value registered to be written at path on disconnect, or null. */
    public synchronized Object readOnDisconnect(String path) {
        DataNode node = onDisconnect.get(new NodePath(path).toString());
        return node == null ? null : node.plainValue();
    }

    /** Applies and clears the writes registered for disconnect. */
    public synchronized void disconnect() {
        for (Map.Entry<String, DataNode> entry : onDisconnect.entrySet()) {
            set(new NodePath(entry.getKey()), entry.getValue());
        }
        onDisconnect.clear();
    }
}
