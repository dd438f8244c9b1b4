/*
 * Job subclass that makes a caller wait for the job's final state.
 */
package unnamed;

public final class CoroutineBlocker extends Job {

    public CoroutineBlocker(boolean active) {
        super(active);
    }

    public final Object await(ContinuationInfo continuationInfo) {
        try {
            Object state;
            // Rereads the state while startInternal returns a negative value. Once the state is no
            // longer incomplete, a FailedState rethrows its cause and any other state is unboxed
            // and returned.
            do {
                state = getState();
                if (!(state instanceof IncompleteState)) {
                    if (state instanceof FailedState) {
                        throw ((FailedState) state).cause;
                    }
                    return PatternNode.unboxState(state);
                }
            } while (startInternal(state) < 0);
            // Suspend until the job completes.
            AwaitContinuation continuation = new AwaitContinuation(Preconditions.intercepted(continuationInfo), this);
            // The continuation is resumed by a completion handler. If the continuation is
            // cancelled, that handler's registration is disposed. getResult then yields the value
            // or the pending-suspension result.
            continuation.initCancellability();
            DisposableHandle handle = ToastUtils.invokeOnCompletion(this, true, new ResumeOnCompletion(continuation));
            continuation.invokeOnCancellation(new DisposeOnCancel(handle));
            return continuation.getResult();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
