/*
 * Consumer that rethrows the Throwable it receives, using commons-lang3 ExceptionUtils.rethrow for
 * kind 0 and Failable.rethrow for any other kind. The argument must be a Throwable, or the cast
 * fails.
 */
package unnamed;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;

public final class RethrowConsumer implements FailableConsumer {
    public final byte kind;

    public RethrowConsumer(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            case 0: ExceptionUtils.rethrow((Throwable) t);
            break;
            default: Failable.rethrow((Throwable) t);
        }
    }

    @Override
    public final FailableConsumer andThen(FailableConsumer consumer) {
        // Chaining goes through FailableConsumers.combine, with this consumer first.
        return FailableConsumers.combine(this, consumer);
    }
}
