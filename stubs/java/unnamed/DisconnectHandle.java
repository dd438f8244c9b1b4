/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * Writes to run when the connection goes away, for one path of one connection.
 */
public class DisconnectHandle {

    /** Kind and flag as given by the caller; kept, not interpreted. */
    public final byte kind;
    public final boolean flag;
    public Connection connection;
    public NodePath path;

    public DisconnectHandle(byte kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
