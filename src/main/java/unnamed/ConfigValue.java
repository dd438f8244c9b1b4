/*
 * Holds two longs and a flag set, and bases equality, hashing and its text form on all three
 * fields.
 */
package unnamed;

import java.util.Set;

public final class ConfigValue {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public ConfigValue(long delta,
                long maxAllowedDelay,
                Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    @Override
    public final boolean equals(Object o) {
        boolean ret = true;
        if (o == this) {
            return ret;
        }
        // Objects of other types, and null, fall through to false.
        if (o instanceof ConfigValue) {
            ConfigValue that = (ConfigValue) o;
            if (this.delta == that.delta && this.maxAllowedDelay == that.maxAllowedDelay &&
                    this.flags.equals(that.flags)) {
                return ret;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XORing its high and low halves, e.g. delta 1L<<32 folds
        // to 1, and the parts are mixed with the multiplier 1000003; since it uses the same three
        // fields as equals, equal values hash alike.
        return ((((int) (this.delta ^ (this.delta >>> 32))) ^
                1000003) * 1000003 ^ (int) (this.maxAllowedDelay ^
                (this.maxAllowedDelay >>> 32))) * 1000003 ^
                this.flags.hashCode();
    }

    @Override
    public final String toString() {
        // Yields, for example, ConfigValue{delta=5, maxAllowedDelay=10, flags=[]}.
        StringBuilder sb = new StringBuilder("ConfigValue{");
        sb.append("delta=").append(this.delta);
        sb.append(", maxAllowedDelay=").append(this.maxAllowedDelay);
        sb.append(", flags=").append(this.flags);
        sb.append("}");
        return sb.toString();
    }
}
