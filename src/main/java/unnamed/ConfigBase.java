/*
 * Base class that keeps a ComponentContext and passes that context's parent up to SettingsBase.
 */
package unnamed;

public abstract class ConfigBase extends SettingsBase {
    public final ComponentContext config;

    public ConfigBase(ComponentContext componentContext) {
        super(componentContext.parent);
        this.config = componentContext;
    }
}
