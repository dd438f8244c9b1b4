/*
 * Abstract subclass of PrintSupport that adds no members of its own.
 */
package unnamed;

public abstract class PrintingFragmentBase extends PrintSupport {
}
