/*
 * Hands out a ConfigKeys through a delegate built by wrapping one eagerly created ConfigKeys in
 * SupplierWrapper and PatternNode.memoize; get casts the delegate's result.
 */
package unnamed;

public final class LazyProvider implements ValueProvider {
    public static final LazyProvider DEFAULT = new LazyProvider();
    public final ValueProvider delegate = PatternNode.memoize(new SupplierWrapper(new ConfigKeys()));

    @Override
    public final ConfigKeys get() {
        return (ConfigKeys) this.delegate.get();
    }
}
