/*
 * Process-wide holder of one Settings object, reached through a delegate built from a supplier
 * wrapping a freshly constructed Settings.
 */
package unnamed;

public final class SettingsHolder implements ValueSource {

    public static final SettingsHolder INSTANCE = new SettingsHolder();
    public final ValueSource delegate;

    public SettingsHolder() {
        Settings settings = new Settings();
        SupplierWrapper supplierWrapper = new SupplierWrapper(settings);
        this.delegate = PatternNode.of(supplierWrapper);
    }

    // Forces the delegate to produce its value.
    public static void warmUp() {
        // getClass throws NullPointerException if get yields null.
        INSTANCE.get().getClass();
    }

    @Override
    public final Settings get() {
        return (Settings) this.delegate.get();
    }
}
