/*
 * Static helpers that copy int or object ranges between arrays, copy a bounds-checked slice of an
 * object array, and wrap an array as a list; each copy helper turns a source start and exclusive
 * end into a System.arraycopy length of end minus start.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils2 extends StringUtils {
    public static void copyIntRange(int destPos, int srcStart, int srcEnd, int[] src, int[] dest) {
        System.arraycopy(src, srcStart, dest, destPos, srcEnd - srcStart);
    }

    public static void copyObjectRange(Object[] src, Object[] dest, int start, int srcStart, int srcEnd) {
        System.arraycopy(src, srcStart, dest, start, srcEnd - srcStart);
    }

    // srcStart falls back to 0 when bit 4 of mask is set
    public static void copyObjectRangeDefaults(Object[] src, Object[] dest, int srcStart, int srcEnd, int mask) {
        if ((mask & 4) != 0) {
            srcStart = 0;
        }
        // The destination offset is always 0, so the range lands at the start of dest.
        copyObjectRange(src, dest, 0, srcStart, srcEnd);
    }

    public static Object[] copyOfRangeChecked(Object[] src, int start, int end) {
        int from2 = src.length;
        // Arrays.copyOfRange pads with nulls past the source length, so an end beyond it is
        // rejected here instead, e.g. length 3 and end 5 throws.
        if (end > from2) {
            throw new IndexOutOfBoundsException("toIndex (" + end + ") is greater than size (" + from2 + ").");
        }
        Object[] result = Arrays.copyOfRange(src, start, end);
        return result;
    }

    public static List asMutableList(Object[] object) {
        int n2 = object.length;
        // Length 0 gives the shared empty list, length 1 gives the singletonList result for the
        // sole element, and longer arrays are copied into a new ArrayList.
        List list = n2 != 0 ? n2 != 1 ? new ArrayList<Object>(new ArrayCollection(object, false)) : PatternNode.singletonList(object[0]) : EmptyListSingleton.INSTANCE;
        return list;
    }
}
