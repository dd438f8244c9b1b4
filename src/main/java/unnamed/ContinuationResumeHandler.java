/*
 * Once this future completes, its stored result goes to the next child node after the continuation
 * boundary. If no child takes it, the owning job finishes with that result.
 */
package unnamed;

public final class ContinuationResumeHandler extends AbstractFuture {

    public final Waiter slot;
    public final Object result;
    public final Job owner;
    public final ChildJobNode continuation;

    public ContinuationResumeHandler(Job ctx, Waiter raw, ChildJobNode boundary, Object wrapped) {
        this.owner = ctx;
        this.slot = raw;
        this.continuation = boundary;
        this.result = wrapped;
    }

    @Override
    public final boolean wasInterrupted() {
        return false;
    }

    @Override
    public final void afterDone(Throwable cause) {
        ChildJobNode continuation = this.continuation;
        ChildJobNode next = Job.nextChild(continuation);
        Job owner = this.owner;
        Waiter slot = this.slot;
        Object result = this.result;
        // A null next child or a refused resume falls through to the dispatch and second attempt
        // below.
        if (next != null && owner.tryResume(slot, next, result)) {
            return;
        }
        Dispatcher dispatcher = slot.dispatcher;
        ByteFlagHolder holder = new ByteFlagHolder(2);
        dispatcher.dispatch(holder, 2);
        // The child is looked up again after the dispatch, because the first lookup either found
        // none or was refused.
        next = Job.nextChild(continuation);
        if (next == null || !owner.tryResume(slot, next, result)) {
            // If there is still no child, or it is refused again, the owner completes with the
            // result computed from the slot.
            owner.finishWith(owner.computeResult(slot, result));
        }
    }
}
