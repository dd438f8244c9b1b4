/*
 * Combines an accumulator with an element in a way chosen by the opType byte fixed at
 * construction. invoke casts both arguments to the types its case expects, so a caller passing
 * other types gets a ClassCastException. Case 0 builds a comma-separated string, case 1 rebuilds a
 * context around an element, cases 2 and 3 call plus, and the other cases pass through, count up
 * or check a value.
 */
package unnamed;

public final class CombineFunction implements ContextOperation {

    public final byte opType;

    public CombineFunction(byte b) {
        this.opType = b;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.opType) {
            case 0:
                String str = (String) obj;
                ContextElement contextElement = (ContextElement) obj2;
                // For an empty accumulator the element's text is returned alone. Otherwise it is
                // appended after a comma, so "" then A then B yields "A, B".
                if (str.length() == 0) {
                    return contextElement.toString();
                }
                StringBuilder sb = new StringBuilder(str);
                sb.append(", ");
                sb.append(contextElement);
                return sb.toString();
            case 1:
                ShadowRenderer shadowRenderer = (ShadowRenderer) obj;
                ContextElement element = (ContextElement) obj2;
                // If removing the element's key leaves nothing, the element alone is the result.
                ShadowRenderer result = element;
                ShadowRenderer remaining = shadowRenderer.minusKey(element.getKey());
                DispatcherDefaults empty = DispatcherDefaults.INSTANCE;
                if (remaining != empty) {
                    InterceptorKey interceptorKey = InterceptorKey.INSTANCE;
                    CoroutineDispatcher interceptor = (CoroutineDispatcher) remaining.get(interceptorKey);
                    if (interceptor != null) {
                        // A dispatcher found under InterceptorKey is pulled out and made the first
                        // argument of the outer ContextPair. For remaining {I, X} the result is
                        // ContextPair(I, ContextPair(element, X)), and for remaining {I} it is
                        // ContextPair(I, element).
                        ShadowRenderer rest = remaining.minusKey(interceptorKey);
                        if (rest != empty) {
                            result = new ContextPair(interceptor, new ContextPair(element, rest));
                        } else {
                            result = new ContextPair(interceptor, element);
                        }
                    } else {
                        result = new ContextPair(element, remaining);
                    }
                }
                return result;
            case 2:
                return ((ShadowRenderer) obj).plus((ContextElement) obj2);
            case 3:
                return ((ShadowRenderer) obj).plus((ContextElement) obj2);
            case 4:
                return Boolean.valueOf(((Boolean) obj).booleanValue());
            case 5:
                // Adds one per element, so folding three elements from 0 returns 3.
                return Integer.valueOf(((Integer) obj).intValue() + 1);
            case 6:
                return obj;
            case 7:
                // A non-null accumulator is reported through ContextChecks.reportUnexpected(). The
                // result is null either way.
                if (obj != null) {
                    ContextChecks.reportUnexpected();
                }
                return null;
            default:
                // Any opType above 7 returns the accumulator unchanged, after a cast that throws
                // for non-FoldAccumulator values.
                return (FoldAccumulator) obj;
        }
    }
}
