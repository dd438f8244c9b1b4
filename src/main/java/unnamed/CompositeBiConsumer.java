/*
 * Runs two FailableBiConsumers in order with the same pair of arguments. If the first throws, the
 * second is skipped and the throwable propagates to the caller.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class CompositeBiConsumer implements FailableBiConsumer {
    public final FailableBiConsumer first;
    public final FailableBiConsumer second;

    public CompositeBiConsumer(FailableBiConsumer first, FailableBiConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object t, Object u) throws Throwable {
        this.first.accept(t, u);
        this.second.accept(t, u);
    }

    @Override
    public final FailableBiConsumer andThen(FailableBiConsumer consumer) {
        // Further chaining goes through StringUtils2.combine, with this pair passed as the first
        // step.
        return StringUtils2.combine(this, consumer);
    }
}
