/*
 * Final subclass of PatternNode that adds no members of its own.
 */
package unnamed;

public final class TransitionBase extends PatternNode {
}
