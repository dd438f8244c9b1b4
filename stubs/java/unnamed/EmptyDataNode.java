/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * The node with no value and no priority.
 */
public class EmptyDataNode extends DataNode {

    public static final EmptyDataNode EMPTY = new EmptyDataNode();

    private EmptyDataNode() {
        super(null, null);
    }
}
