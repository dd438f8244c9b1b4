/*
 * Final subclass of ContextHolderBase that only passes the given HolderContext up to its
 * superclass constructor.
 */
package unnamed;

public final class ContextBoundWrapper extends ContextHolderBase
{
    public ContextBoundWrapper(final HolderContext ctxBase)
    {
        super(ctxBase);
    }
}
