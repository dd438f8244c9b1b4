/*
 * Holds attribute resource ids for RecyclerView styling as int constants.
 */
package unnamed;

public abstract class RecyclerViewAttrs {
    public static final int fastScrollEnabled = 2130969102;
    public static final int fastScrollHorizontalThumbDrawable = 2130969103;
    public static final int fastScrollHorizontalTrackDrawable = 2130969104;
    public static final int fastScrollVerticalThumbDrawable = 2130969105;
    public static final int fastScrollVerticalTrackDrawable = 2130969106;
    public static final int layoutManager = 2130969298;

    /**
     * Assigned in the static block, not by an initializer, so it is not a compile-time constant:
     * other classes read it at run time instead of inlining it, and it cannot be a switch case
     * label.
     */
    public static final int recyclerViewStyle;
    public static final int reverseLayout = 2130969655;
    public static final int spanCount = 2130969740;
    public static final int stackFromEnd = 2130969751;

    static {
        recyclerViewStyle = 2130969649;
    }
}
