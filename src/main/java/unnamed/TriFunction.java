/*
 * Declares a function taking three objects and returning one combined result.
 */
package unnamed;

public interface TriFunction extends BaseFunction {
    Object combine(Object obj1, Object obj2, Object obj3);
}
