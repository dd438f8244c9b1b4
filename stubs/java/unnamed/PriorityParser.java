/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * Turns a priority given with a write into a node; null gives the empty node.
 */
public final class PriorityParser {

    private PriorityParser() {
    }

    public static DataNode parse(NodePath path, Object priority) {
        if (priority == null) {
            return EmptyDataNode.EMPTY;
        }
        if (!(priority instanceof String) && !(priority instanceof Number)) {
            throw new IllegalArgumentException("Invalid priority at " + path + ": " + priority);
        }
        return new DataNode(priority, EmptyDataNode.EMPTY);
    }
}
