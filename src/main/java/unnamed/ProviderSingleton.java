/*
 * Shared single instance whose get returns the FlagValues from a provider built in the
 * constructor. That provider is ProviderUtils.cached around a SupplierWrapper holding one
 * FlagValues.
 */
package unnamed;

public final class ProviderSingleton implements Provider {

    public static final ProviderSingleton INSTANCE;

    public final Provider provider;

    @Override
    public final Object get() {
        return (FlagValues) provider.get();
    }

    static {
        ProviderSingleton instance = new ProviderSingleton();
        INSTANCE = instance;
    }

    public ProviderSingleton() {
        FlagValues values = new FlagValues();
        SupplierWrapper wrapper = new SupplierWrapper(values);
        provider = ProviderUtils.cached(wrapper);
    }

}
