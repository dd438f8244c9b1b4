/*
 * Key with a shared DEFAULT instance, whose equals and hashCode take no input from the instance.
 */
package unnamed;

import java.util.Arrays;

public final class DefaultOptionsKey implements Keyed {
    public static final DefaultOptionsKey DEFAULT = new DefaultOptionsKey();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any other DefaultOptionsKey is equal exactly when each CityColumns.equal(null, null)
        // call returns true.
        return !(obj instanceof DefaultOptionsKey) ? false : CityColumns.equal((Object) null, (Object) null) && CityColumns.equal((Object) null, (Object) null) && CityColumns.equal((Object) null, (Object) null) && CityColumns.equal((Object) null, (Object) null) && CityColumns.equal((Object) null, (Object) null);
    }

    @Override
    public final int hashCode() {
        // Built from a fixed array, so every instance hashes to the same value.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(false), Boolean.valueOf(false), null, Boolean.valueOf(false), Boolean.valueOf(false), null, null, null, null});
    }
}
