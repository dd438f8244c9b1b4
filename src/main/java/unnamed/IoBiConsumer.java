/*
 * Two-argument callback whose apply may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface IoBiConsumer {
    void apply(Object u, Object v) throws IOException;
}
