/*
 * Presents one of several commons-lang3 objects as a java.util.function.Function. The mode chosen
 * at construction decides which static helper receives the stored target together with the
 * argument passed to apply. The helper's return value is returned unchanged.
 */
package unnamed;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.concurrent.Computable;
import org.apache.commons.lang3.concurrent.Memoizer;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.stream.Streams;

public final class FunctionDispatcher implements Function
{
    /**
     * 0 to 4 pick a specific helper; any other value uses the org.apache.commons.lang3.Streams
     * variant.
     */
    public final byte mode;
    public final Object target;

    public FunctionDispatcher(Object target, byte mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(final Object t)
    {
        // Each branch casts target, and sometimes t, to the type its helper takes; a mismatch
        // throws ClassCastException. Mode 0 treats t as a String and target as a Throwable. Mode 4
        // and the default both expect t to be a List.
        return switch (this.mode)
        {
            case (0) -> ExceptionUtils.a((String) t, (Throwable) this.target);
            case (1) -> Failable.t((FailableFunction) this.target, t);
            case (2) -> Functions.e((Functions.FailableFunction) this.target, t);
            case (3) -> Memoizer.b((Computable) this.target, t);
            case (4) -> Streams.ArrayCollector.a((Streams.ArrayCollector) this.target, (List) t);

            default -> org.apache.commons.lang3.Streams.ArrayCollector.a((org.apache.commons.lang3.Streams.ArrayCollector) this.target, (List) t);
        };
    }
}
