/*
 * An abstract callback type whose subclasses act on the ResultData passed to handle.
 */
package unnamed;

public abstract class ResultHandler {
    public abstract void handle(final ResultData result);
}
