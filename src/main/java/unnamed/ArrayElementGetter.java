/*
 * Exposes one array as an IntFunction: apply(i) casts target to the array type that kind selects
 * and passes it with the index to a per-type helper, whose result is returned. Kinds 0 to 7 select
 * the eight primitive array types, 8 selects Object[], and every other value falls to
 * FailableRunnable[].
 */
package unnamed;

import java.util.function.IntFunction;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.Functions;

public final class ArrayElementGetter implements IntFunction {
    public final byte kind;
    public final Object target;

    public ArrayElementGetter(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final Object apply(int i) {
        // A kind that does not match target's runtime array type fails here with
        // ClassCastException, not at construction.
        switch (this.kind) {
            case 0:
                return ArrayUtils.s((long[]) target, i);
            case 1:
                return ArrayUtils.o((short[]) target, i);
            case 2:
                return ArrayUtils.g(i, (byte[]) target);
            case 3:
                return ArrayUtils.x((float[]) target, i);
            case 4:
                return ArrayUtils.v(i, (char[]) target);
            case 5:
                return ArrayUtils.u((int[]) target, i);
            case 6:
                return ArrayUtils.e((boolean[]) target, i);
            case 7:
                return ArrayUtils.p((double[]) target, i);
            case 8:
                return ClassUtils.f((Object[]) target, i);
            default:
                return Functions.d((Functions.FailableRunnable[]) target, i);
        }
    }
}
