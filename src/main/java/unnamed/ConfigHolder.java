/*
 * Mutable holder for an enabled flag, a listener, a value map and a name.
 */
package unnamed;

import java.util.HashMap;

public final class ConfigHolder {
    public boolean enabled;
    public OnPairAvailableListener metadata;
    public HashMap values;
    public String name;
}
