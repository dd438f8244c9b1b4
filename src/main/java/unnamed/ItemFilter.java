/*
 * Single-method predicate that decides whether a FilterableItem matches; implementations supply
 * the test.
 */
package unnamed;

public interface ItemFilter {
    boolean matches(FilterableItem item);
}
