/*
 * Orders script values for a sort, putting undefined values last and otherwise using string order
 * or the numeric result of a script comparator function.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class SortKeyComparator implements Comparator {
    public final ScriptObject sorter;
    public final BufferHolder context;

    public SortKeyComparator(ScriptObject sorter, BufferHolder context) {
        this.sorter = sorter;
        this.context = context;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        ScriptValue val1 = (ScriptValue) obj1;
        ScriptValue val2 = (ScriptValue) obj2;
        // Undefined values always sort after every other value
        if (val1 instanceof UndefinedValue) {
            return !(val2 instanceof UndefinedValue) ? 1 : 0;
        }
        if (val2 instanceof UndefinedValue) {
            return -1;
        }
        // Without a comparator function both values compare as strings, so 10 sorts before 9.
        if (this.sorter == null) {
            return val1.stringValue().compareTo(val2.stringValue());
        }
        List args = Arrays.asList(new ScriptValue[]{val1, val2});
        double d = this.sorter.invokeFunction(this.context, args).numberValue();
        // Only the sign is kept: 2.5 gives 1, −0.1 gives −1, and NaN gives 0 because both tests
        // are false.
        int res = d > 0 ? 1 : (d < 0 ? -1 : 0);
        return res;
    }
}
