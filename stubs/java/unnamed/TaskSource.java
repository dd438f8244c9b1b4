/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * Side that completes a PendingTask.
 */
public class TaskSource {

    public final PendingTask task = new PendingTask();

    public void setResult() {
        synchronized (task) {
            task.complete = true;
            task.error = null;
        }
    }

    public void setException(Exception error) {
        synchronized (task) {
            task.complete = true;
            task.error = error;
        }
    }
}
