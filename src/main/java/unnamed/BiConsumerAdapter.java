/*
 * Adapts a stored target to BiConsumer: accept passes its two arguments, together with the target,
 * to one of four library helpers picked by the type code. Any code above 2 falls to the joiner
 * case, where the first argument must be a StringJoiner.
 */
package unnamed;

import java.util.StringJoiner;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.stream.LangCollectors;
import org.apache.commons.lang3.time.CalendarUtils;

public final class BiConsumerAdapter implements BiConsumer {
    public final byte type;
    public final Object t;

    public BiConsumerAdapter(Object t, byte type) {
        this.type = type;
        this.t = t;
    }

    @Override
    public final void accept(Object t2, Object t3) {
        final byte type = this.type;
        final Object t = this.t;
        switch (type) {
            case 0:
                CalendarUtils.a((String[]) t, (String) t2, (Integer) t3);
                break;
            case 1:
                // Failable.accept runs the consumer and rethrows any checked exception it throws
                // as an unchecked one.
                Failable.accept((FailableBiConsumer) t, t2, t3);
                break;
            case 2:
                Functions.accept((Functions.FailableBiConsumer) t, t2, t3);
                break;
            default:
                LangCollectors.a((Function) t, (StringJoiner) t2, t3);
        }
    }
}
