/*
 * Returns the int-array set produced by IntArraySets.create().
 */
package unnamed;

import java.util.Set;

public abstract class EmptyArrays {
    public static Set<int[]> getEmptyArrays() {
        return IntArraySets.create();
    }
}
