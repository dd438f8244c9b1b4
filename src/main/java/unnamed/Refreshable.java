package unnamed;

/**
 * Delegate of a DispatchingReceiver of type 0, refreshed on each broadcast it receives.
 */
public interface Refreshable {
    void refresh();
}
