/*
 * Iterator over exactly one String: hasNext stays true until next returns the item, after which
 * next goes to throwNoSuchElement, and remove is always unsupported.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonIterator implements Iterator {
    public boolean consumed = false;
    public final String item;

    public SingletonIterator(String item) {
        this.item = item;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (!this.consumed) {
            this.consumed = true;
            return this.item;
        }
        RegistrationTaskHandler.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Can not remove item from SingletonIterator.");
    }
}
