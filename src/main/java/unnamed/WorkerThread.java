package unnamed;

import android.content.Context;

/**
 * Background thread that runs the given task once. Like ScriptSpoolThread, the creator is not
 * used; the context is kept for the task's owner.
 */
public final class WorkerThread extends Thread {
    public final Context context;

    public WorkerThread(Creator creator, Context context, Runnable task) {
        super(task);
        this.context = context;
    }
}
