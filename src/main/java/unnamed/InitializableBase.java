/*
 * Base for components that are initialized exactly once, counting creations and initializations on
 * the shared config.
 */
package unnamed;

public abstract class InitializableBase extends ConfigBase {
    public boolean initialized;

    public InitializableBase(ComponentContext context) {
        super(context);
        config.createdCount++;
    }

    public final void ensureInitialized() {
        if (initialized) {
            return;
        }
        RegistrationTaskHandler.throwIllegalStateMessage("Not initialized");
    }

    public final void initialize() {
        if (!initialized) {
            onInitialize();
            config.initializedCount++;
            // The flag is set only after onInitialize returns, so a hook that throws leaves the
            // object uninitialized and uncounted.
            initialized = true;
        } else {
            RegistrationTaskHandler.throwIllegalStateMessage("Can't initialize twice");
        }
    }

    public void onInitialize() {}
}
