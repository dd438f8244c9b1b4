/*
 * A shared holder whose get returns the provider's result cast to MeasurementFlags2; the provider
 * is PatternNode.memoize wrapped around one MeasurementFlags2 supplier.
 */
package unnamed;

public final class LazyProviderHolder implements Object_Holder {

    public static final LazyProviderHolder INSTANCE = new LazyProviderHolder();

    public final Object_Holder provider = PatternNode.memoize(
        new Query_Supplier(new MeasurementFlags2())
    );

    @Override
    public final Object get() {
        return (MeasurementFlags2) this.provider.get();
    }

}
