/*
 * Captures a dispatcher, two file entries, a delay and a flag at construction, so that running the
 * task later makes exactly one dispatch call with them and a null final argument.
 */
package unnamed;

public final class DelayedUpdateTask implements Runnable {
    public final UpdateDispatcher target;
    public final FileEntry first;
    public final FileEntry second;
    public final long delay;
    public final boolean flag;

    public DelayedUpdateTask(UpdateDispatcher target, FileEntry first, FileEntry second, long delay, boolean flag) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.delay = delay;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.target.dispatch(this.first, this.second, this.delay, this.flag, null);
    }
}
