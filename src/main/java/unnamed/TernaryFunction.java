/*
 * Function of one input plus two further objects, returning an Object.
 */
package unnamed;

public interface TernaryFunction {
    Object apply(FunctionInput input, Object trace, Object target);
}
