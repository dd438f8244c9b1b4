/*
 * Mutable two-part key whose equality and hash combine both parts. Both fields must be non-null
 * before equals or hashCode is called.
 */
package unnamed;

public final class PairKey {
    public ServerAddress primary;
    public ItemKey secondary;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality requires exactly the same class, so a subclass instance never equals a PairKey.
        if (o != null && PairKey.class == o.getClass()) {
            PairKey other = (PairKey) o;
            return this.primary.equals(other.primary) && this.secondary.equals(other.secondary);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        byte u = 31;
        // Example: part hashes 2 and 5 give 2*31 + 5 = 67.
        return this.primary.hashCode() * u + this.secondary.hashCode();
    }
}
