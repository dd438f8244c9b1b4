/*
 * Memoizes a Provider2 with double-checked locking: the first get calls the delegate once under
 * the lock and caches its result, and later calls read the volatile field without locking.
 */
package unnamed;

public final class DoubleCheck implements Provider2 {
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance = UNINITIALIZED;
    public volatile Provider2 delegate;

    public DoubleCheck(Provider2 delegate) {
        this.delegate = delegate;
    }

    @Override // unnamed.Provider2
    public final Object get() {
        Object obj = this.instance;
        if (obj == UNINITIALIZED) {
            synchronized (this) {
                obj = this.instance;
                if (obj == UNINITIALIZED) {
                    obj = this.delegate.get();
                    this.instance = obj;
                    // Dropping the delegate lets it be garbage collected.
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
