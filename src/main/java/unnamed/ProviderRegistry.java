/*
 * Fills SERVICES once, at class load, from an iterator over a single RegisteredService.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry {

    public static final List SERVICES;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new RegisteredService()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        SERVICES = SequenceUtils.toList(SequenceUtils.asSequence(iterator));
    }
}
