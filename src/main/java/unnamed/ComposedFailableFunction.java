/*
 * Composes two FailableFunctions, with order choosing the direction: order 0 applies second and
 * then first, and any other order applies first and then second. andThen wraps this with order 1,
 * so the argument runs after this function. compose wraps with order 0, so the argument runs
 * before it. Example: f.andThen(g).apply(x) yields g(f(x)), and f.compose(g).apply(x) yields
 * f(g(x)). A null argument throws NullPointerException from requireNonNull.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableFunction;

public final class ComposedFailableFunction implements FailableFunction {

    public final FailableFunction first;

    public final byte order;

    public final FailableFunction second;

    public ComposedFailableFunction(FailableFunction function, FailableFunction function2, byte b) {
        this.order = b;
        this.first = function;
        this.second = function2;
    }

    @Override
    public final FailableFunction andThen(FailableFunction function) {
        switch (this.order) {
            default:
                Objects.requireNonNull(function);
                return new ComposedFailableFunction(this, function, (byte) 1);
        }
    }

    @Override
    public final Object apply(Object obj) throws Throwable {
        byte order = this.order;
        FailableFunction second = this.second;
        FailableFunction first = this.first;
        switch (order) {
            case 0:
                return first.apply(second.apply(obj));
            default:
                return second.apply(first.apply(obj));
        }
    }

    @Override
    public final FailableFunction compose(FailableFunction function) {
        switch (this.order) {
            default:
                Objects.requireNonNull(function);
                return new ComposedFailableFunction(this, function, (byte) 0);
        }
    }
}
