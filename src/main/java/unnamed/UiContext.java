package unnamed;

/**
 * The screen a connection's progress dialog is shown over. model is an Activity, or null when
 * there is none to show it on.
 */
public final class UiContext {
    public final Object model;

    public UiContext(Object model) {
        this.model = model;
    }
}
