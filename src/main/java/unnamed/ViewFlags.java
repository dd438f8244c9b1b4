/*
 * Mutable holder for two flags and two ints, with no behavior.
 */
package unnamed;

public final class ViewFlags {
    public boolean enabled;
    public boolean visible;
    public int index;
    public int count;
}
