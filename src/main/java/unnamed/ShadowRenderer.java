package unnamed;

/**
 * A set of {@link ContextElement} instances, indexed by {@link ContextKey}
 * instances.
 */
public interface ShadowRenderer {
    /**
     * Accumulates the elements of this context, starting with [initial] and applying [operation]
     * to the accumulator value and each element.
     */
    public Object fold(Object initial, ContextOperation operation);

    /**
     * Returns the element with the given [key] from this context.
     */
    public ContextElement get(ContextKey key);

    /**
     * Returns a context combining the elements of this context and of [context].
     */
    public ShadowRenderer plus(ShadowRenderer context);

    /**
     * Returns a context containing the elements of this context minus the element with the given [key].
     */
    public ShadowRenderer minusKey(ContextKey key);
}
