/*
 * Supplies a value for a given Component as an untyped Object.
 */
package unnamed;

public interface ValueSource {

  Object get(Component component);
}
