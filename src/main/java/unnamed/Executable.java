/*
 * Declares one no-argument action, run by calling execute on an implementer.
 */
package unnamed;

public interface Executable {
    public abstract void execute();
}
