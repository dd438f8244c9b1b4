/*
 * Immutable holder for one double value set at construction.
 */
package unnamed;

public final class DoubleValue {
    public final double value;

    public DoubleValue(double value) {
        this.value = value;
    }
}
