/*
 * Shared singleton Executor that hands each runnable to dispatch with an empty context. Its work
 * runs on a dispatcher derived from IoDispatcher with limited parallelism, and close is refused.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class IoDispatcher2 extends CloseableResource implements Executor {
    public static final IoDispatcher2 INSTANCE = new IoDispatcher2();
    public static final TaskDispatcher dispatcher;

    @Override
    public final void execute(Runnable runnable) {
        // An empty context is passed because a plain Executor call carries no coroutine context.
        dispatch(EmptyContext.INSTANCE, runnable);
    }

    @Override
    public final void close() {
        // The instance is shared by the whole process, so closing it is refused with
        // IllegalStateException.
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    static {
        IoDispatcher ioDispatcher = IoDispatcher.INSTANCE;
        // The default passed is the larger of 64 and the processor count. For example, 8
        // processors give 64 and 96 processors give 96; the named system property is passed along
        // with it.
        dispatcher = ioDispatcher.limitedParallelism(TaxCodes.systemProp(64 >= ProcessorCount.processorCount ? 64 : ProcessorCount.processorCount, 12, "kotlinx.coroutines.io.parallelism"));
    }
}
