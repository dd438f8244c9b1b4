/*
 * Applies a wrapped Function according to kind: kind 0 calls it directly with the argument cast to
 * Enum, and every other kind passes the function and argument to Memoizer.d.
 */
package unnamed;

import java.util.function.Function;

import org.apache.commons.lang3.concurrent.Memoizer;

public final class FunctionDispatcher2 implements Function {
    public final byte kind;
    public final Function function;

    public FunctionDispatcher2(Function function, byte kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object o) {
        byte kind = this.kind;
        Function function = this.function;
        switch (kind) {
            default:
                return Memoizer.d(function, o);
            case 0:
                return function.apply((Enum)o);
        }
    }
}
