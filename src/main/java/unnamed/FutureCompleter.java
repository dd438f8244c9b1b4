/*
 * Completion node that cancels its FutureState when the job completes exceptionally, using the
 * cause the future derives from the job. For a reusable future it first updates the state of the
 * wrapped DispatchedWrapper with compare-and-swap. A claimed state has the cause stored in it and
 * cancel is skipped. A non-throwable state is cleared to null before cancel runs.
 */
package unnamed;

import sun.misc.Unsafe;

public final class FutureCompleter extends CompletionNode {
    public final FutureState future;

    public FutureCompleter(FutureState futureState) {
        this.future = futureState;
    }

    @Override
    public final void setException(Throwable th) {
        JobHandle job = getJob();
        FutureState futureState = this.future;
        Throwable cause = futureState.cancellationCause(job);
        if (futureState.isReusable()) {
            // A reusable continuation that is currently claimed takes the cause and is cancelled later.
            ContinuationRef continuation = futureState.delegate;
            DispatchedWrapper dispatched = (DispatchedWrapper) continuation;
            long offset = DispatchedWrapper.STATE_OFFSET;
            outer:
            while (true) {
                // Each pass reads the state afresh; the inner CAS loops retry only while the state
                // still holds the value they expect, otherwise the outer loop reads again.
                Object state = UnsafeHolder.UNSAFE.getObjectVolatile(dispatched, offset);
                Symbol claimed = Symbols.REUSABLE_CLAIMED;
                if (ObjectUtils.areEqual(state, claimed)) {
                    Unsafe unsafe;
                    do {
                        unsafe = UnsafeHolder.UNSAFE;
                        // Storing the cause in a claimed slot ends the call here, without cancel
                        // or detachChild.
                        if (unsafe.compareAndSwapObject(dispatched, DispatchedWrapper.STATE_OFFSET, claimed, cause)) {
                            return;
                        }
                    } while (unsafe.getObjectVolatile(dispatched, offset) == claimed);
                    continue;
                }
                // A Throwable already in the state means a cause was stored earlier, so nothing
                // more is done.
                if (state instanceof Throwable) {
                    return;
                }
                Unsafe unsafe;
                do {
                    unsafe = UnsafeHolder.UNSAFE;
                    // A successful swap to null leaves the loop and falls through to cancel below.
                    if (unsafe.compareAndSwapObject(dispatched, DispatchedWrapper.STATE_OFFSET, state, null)) {
                        break outer;
                    }
                } while (unsafe.getObjectVolatile(dispatched, offset) == state);
            }
        }
        futureState.cancel(cause);
        // Only non-reusable futures are detached from their child after cancel.
        if (!futureState.isReusable()) {
            futureState.detachChild();
        }
    }
}
