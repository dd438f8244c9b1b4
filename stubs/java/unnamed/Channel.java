/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * Reference to one path of the database.
 */
public class Channel {

    public final Connection connection;
    public final NodePath path;

    public Channel(Connection connection, NodePath path) {
        this.connection = connection;
        this.path = path;
    }
}
