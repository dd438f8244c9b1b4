/*
 * Provider that calls its delegate once and returns the cached value afterwards. get uses
 * double-checked locking on the volatile initialized flag and drops the delegate once the value is
 * stored. If delegate.get throws, initialized stays false and the next call retries.
 */
package unnamed;

import java.util.Objects;

public final class MemoizingSupplier2 implements Provider {
    public volatile Provider delegate;
    public volatile boolean initialized;
    public Object value;

    @Override
    public final String toString() {
        Object supplier = this.delegate;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Once the first get has cleared delegate, the text shows the cached value instead.
        if (supplier == null) {
            supplier = "<supplier that returned " + this.value + ">";
        }
        return sb.append(supplier).append(")").toString();
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Provider delegate = this.delegate;
                    Objects.requireNonNull(delegate);
                    Object result = delegate.get();
                    this.value = result;
                    this.initialized = true;
                    this.delegate = null;
                    return result;
                }
            }
        }
        return this.value;
    }
}
