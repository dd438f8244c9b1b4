/*
 * Immutable pair of an int priority and a float weight.
 */
package unnamed;

public final class PrioritizedWeight {
    public final int priority;
    public final float weight;

    public PrioritizedWeight(int i, float f) {
        this.priority = i;
        this.weight = f;
    }
}
