/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * The task of a write together with the listener that completes it.
 */
public class ResultPair {

    public final PendingTask task;
    public final CompletionWrapper completion;

    public ResultPair(PendingTask task, CompletionWrapper completion) {
        this.task = task;
        this.completion = completion;
    }
}
