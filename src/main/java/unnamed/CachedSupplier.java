/*
 * Singleton provider whose get returns the value of a memoized provider wrapping a SuppliedValue,
 * cast to SuppliedValue.
 */
package unnamed;

public final class CachedSupplier implements Provider {

    public static final CachedSupplier INSTANCE = new CachedSupplier();
    public final Provider delegate = PatternNode.memoize(new SupplierWrapper(new SuppliedValue()));

    @Override
    public final Object get() {
        return (SuppliedValue) this.delegate.get();
    }
}
