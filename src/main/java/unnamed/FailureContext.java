/*
 * Pairs a ShadowRenderer with a Throwable and sends minusKey, fold, plus and get straight to the
 * delegate, so it answers exactly as the delegate does. plus and minusKey return the delegate's
 * result, which no longer carries this cause.
 */
package unnamed;

/**
 * Context that delegates every operation to another context while holding a failure cause.
 */
public final class FailureContext implements ShadowRenderer {

    public final ShadowRenderer delegate;
    public final Throwable cause;

    public FailureContext(ShadowRenderer delegate, Throwable cause) {
        this.delegate = delegate;
        this.cause = cause;
    }

    @Override
    public final ShadowRenderer minusKey(ContextKey key) {
        return delegate.minusKey(key);
    }

    @Override
    public final Object fold(Object initial, ContextOperation operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public final ShadowRenderer plus(ShadowRenderer context) {
        return delegate.plus(context);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return delegate.get(key);
    }
}
