package unnamed;

public abstract class AbstractConfig {

    /**
     * Defaults are disabled, inactive, position 1 and selectedIndex -1, below any valid index.
     */
    public AbstractConfig() {
        final SelectionState config = new SelectionState();
        config.enabled = false;
        config.active = false;
        config.position = 1;
        config.selectedIndex = -1;
        this.config = config;
    }

    /**
     * Empty hook; subclasses override it to act on the printer.
     */
    public void onConfigure(final HtmlPrinter config) {
    }

    public final SelectionState config;

    /**
     * Creates an instance of AbstractConfig.
     *
     * @param config configuration value
     */
    public AbstractConfig(final SelectionState config) {
        this.config = config;
    }
}
