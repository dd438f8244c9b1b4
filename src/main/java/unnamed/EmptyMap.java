/*
 * Holds an immutable empty map from Collections.emptyMap, with DEFAULT as a shared instance and
 * instance as a volatile slot for another.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMap {
    public static final EmptyMap DEFAULT = new EmptyMap();
    public static volatile EmptyMap instance;
    public final Map map = Collections.emptyMap();
}
