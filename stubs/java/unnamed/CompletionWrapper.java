/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * Write listener that completes its TaskSource: no error gives success, else the error.
 */
public class CompletionWrapper {

    private final TaskSource source;

    public CompletionWrapper(TaskSource source) {
        this.source = source;
    }

    public void onComplete(Exception error) {
        if (error == null) {
            source.setResult();
        } else {
            source.setException(error);
        }
    }
}
