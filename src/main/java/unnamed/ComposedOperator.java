/*
 * Composes two FailableDoubleUnaryOperator instances, with mode setting the order in which
 * applyAsDouble runs them. Chaining through andThen or compose wraps this operator as first and
 * the new one as second, so longer chains nest.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class ComposedOperator implements FailableDoubleUnaryOperator {
    public final byte mode;
    public final FailableDoubleUnaryOperator first;
    public final FailableDoubleUnaryOperator second;

    public ComposedOperator(FailableDoubleUnaryOperator failableDoubleUnaryOperator, FailableDoubleUnaryOperator failableDoubleUnaryOperator2, byte mode) {
        this.mode = mode;
        this.first = failableDoubleUnaryOperator;
        this.second = failableDoubleUnaryOperator2;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public final FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        // Both branches do the same thing whatever this.mode is: the result runs this operator,
        // then the argument. A null argument throws NullPointerException here rather than when
        // applied.
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(failableDoubleUnaryOperator);
                return new ComposedOperator(this, failableDoubleUnaryOperator, (byte) 1);
            default:
                Objects.requireNonNull(failableDoubleUnaryOperator);
                return new ComposedOperator(this, failableDoubleUnaryOperator, (byte) 1);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public final double applyAsDouble(double d) throws Throwable {
        // Mode 0 runs second and then first; any other mode runs first and then second. Example
        // with first = x + 1 and second = x * 2 on 3: mode 0 gives 7, mode 1 gives 8.
        switch (this.mode) {
            case 0:
                return this.first.applyAsDouble(this.second.applyAsDouble(d));
            default:
                return this.second.applyAsDouble(this.first.applyAsDouble(d));
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public final FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        // The result has mode 0, so it runs the argument before this operator.
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(failableDoubleUnaryOperator);
                return new ComposedOperator(this, failableDoubleUnaryOperator, (byte) 0);
            default:
                Objects.requireNonNull(failableDoubleUnaryOperator);
                return new ComposedOperator(this, failableDoubleUnaryOperator, (byte) 0);
        }
    }
}
