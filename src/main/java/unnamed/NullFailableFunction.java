/*
 * Composition builds a ComposedFailableFunction from this function and the other one, with flag 1
 * for andThen and 0 for compose.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableFunction;

/**
 * A {@link FailableFunction} that always returns {@code null}.
 */
public final class NullFailableFunction implements FailableFunction {

    @Override
    public final FailableFunction andThen(FailableFunction after) {
        // A null argument throws NullPointerException here, before any composed function is
        // created.
        Objects.requireNonNull(after);
        return new ComposedFailableFunction(this, after, (byte) 1);
    }

    @Override
    public final Object apply(Object o) {
        return null;
    }

    @Override
    public final FailableFunction compose(FailableFunction before) {
        Objects.requireNonNull(before);
        return new ComposedFailableFunction(this, before, (byte) 0);
    }
}
