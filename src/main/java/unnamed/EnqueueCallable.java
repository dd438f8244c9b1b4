/*
 * Records one versioned key/value write into shared state and hands a matching write request to
 * the task. If flush is set, the pending batch is flushed first. The state object held in
 * task.tertiary keeps three things: the running fold in primary, the last accepted version in
 * secondary, and the entry list in tertiary.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EnqueueCallable implements Callable {
    public final SharedHelper task;
    public final boolean flush;
    public final ItemKey key;
    public final long version;
    public final Term value;

    public EnqueueCallable(SharedHelper task, boolean flush, ItemKey key, Term term, long version, Term value) {
        this.task = task;
        this.flush = flush;
        this.key = key;
        this.version = version;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        if (this.flush) {
            ((PendingBatch) this.task.secondary).flush();
        }
        SharedHelper state = (SharedHelper) this.task.tertiary;
        Long boxedVersion = this.version;
        // Versions must strictly increase: with 5 recorded, version 6 passes and 5 or 4 does not.
        // The check runs before any state changes.
        Logger4.checkArgument(boxedVersion.longValue() > ((Long) state.secondary).longValue());
        ItemKey key = this.key;
        Term value = this.value;
        ((ArrayList) state.tertiary).add(new Evaluable(boxedVersion.longValue(), key, value));
        state.primary = ((SaleCalculator) state.primary).apply(key, value);
        // The recorded version is updated only after the entry is appended and folded in, so the
        // next call is compared against this one.
        state.secondary = boxedVersion;
        return this.task.collectAll(new WriteRequest(ReceiptKind.DEFAULT, this.key, this.value, (byte) 1));
    }
}
