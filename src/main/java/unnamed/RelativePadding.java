/*
 * Mutable holder for four integer edge values: top, left, bottom and right.
 */
package unnamed;

public final class RelativePadding {
    public int top;
    public int left;
    public int bottom;
    public int right;
}
