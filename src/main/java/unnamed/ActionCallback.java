package unnamed;

/**
 * Ties a list adapter to the fragment that shows it, so row actions can reach the fragment.
 */
public final class ActionCallback {
    public final Object fragment;
    public final byte kind;

    public ActionCallback(Object fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }
}
