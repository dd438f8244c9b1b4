/*
 * Holds one static SharedSchemaProvider whose get returns the AudienceFlags yielded by a provider
 * that PatternNode.toProvider builds around a SupplierWrapper holding a new AudienceFlags; preload
 * fetches that value once through the static instance.
 */
package unnamed;

public final class SharedSchemaProvider implements Provider {
    public final Provider provider;
    public static final SharedSchemaProvider instance;

    public SharedSchemaProvider() {
        AudienceFlags flags = new AudienceFlags();
        SupplierWrapper supplier = new SupplierWrapper(flags);
        this.provider = PatternNode.toProvider(supplier);
    }

    static {
        instance = new SharedSchemaProvider();
    }

    public static void preload() {
        AudienceFlags flags = (AudienceFlags)instance.provider.get();
        // Forces the shared value to be created.
        flags.getClass();
    }

    @Override
    public final Object get() {
        AudienceFlags flags = (AudienceFlags)this.provider.get();
        return flags;
    }
}
