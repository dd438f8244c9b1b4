package unnamed;

/**
 * Outcome of the fiscal data check before a charge: enabled when the sale may be fiscalized,
 * otherwise label says what is wrong.
 */
public final class FiskalRequest {
    public final boolean enabled;
    public final String label;

    public FiskalRequest(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }
}
