/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * A write queued on a Connection. Mode 0 sets the node at a Channel's path; mode 1 registers
 * it as the value a DisconnectHandle's path gets on disconnect. The result is completed after.
 */
public class ScheduledWrite implements Runnable {

    private final Object target;
    private final DataNode node;
    private final ResultPair result;
    private final byte mode;

    public ScheduledWrite(Object target, DataNode node, ResultPair result, byte mode) {
        this.target = target;
        this.node = node;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            if (mode == 0) {
                Channel channel = (Channel) target;
                channel.connection.set(channel.path, node);
            } else if (mode == 1) {
                DisconnectHandle handle = (DisconnectHandle) target;
                handle.connection.setOnDisconnect(handle.path, node);
            } else {
                throw new IllegalStateException("Unknown write mode " + mode);
            }
        } catch (RuntimeException e) {
            result.completion.onComplete(e);
            return;
        }
        result.completion.onComplete(null);
    }
}
