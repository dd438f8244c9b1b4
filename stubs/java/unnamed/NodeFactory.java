/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds nodes from plain values. Null values and empty maps give the empty node, and such
 * children are left out of their parent, as the database stores no empty nodes.
 */
public final class NodeFactory {

    private NodeFactory() {
    }

    public static DataNode fromValue(Object value, DataNode priority) {
        if (value instanceof Map) {
            Map<String, DataNode> children = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                DataNode child = fromValue(entry.getValue(), EmptyDataNode.EMPTY);
                if (!child.isEmpty()) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            if (children.isEmpty()) {
                return EmptyDataNode.EMPTY;
            }
            return new DataNode(children, priority);
        }
        if (value == null) {
            return EmptyDataNode.EMPTY;
        }
        return new DataNode(value, priority);
    }
}
