package unnamed;

/**
 * Something a page change makes refresh its state; CallbackDispatcher kind 1 calls it.
 */
public interface StateUpdater {
    void update(boolean force);
}
