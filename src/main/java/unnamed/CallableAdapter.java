/*
 * Adapts one of two commons-lang3 failable callable types to java.util.concurrent.Callable; kind 0
 * goes through Failable, and any other kind through Functions.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableCallable;

public final class CallableAdapter implements Callable {
    public final byte kind;
    public final Object callable;

    public CallableAdapter(Object obj, byte i) {
        this.kind = i;
        this.callable = obj;
    }

    @Override
    public final Object call() {
        // The stored object is cast on each call, so a kind that doesn't match its type fails with
        // ClassCastException at call time, not at construction.
        switch (this.kind) {
            case 0:
                return Failable.b((FailableCallable) this.callable);
            default:
                return Functions.a((Functions.FailableCallable) this.callable);
        }
    }
}
