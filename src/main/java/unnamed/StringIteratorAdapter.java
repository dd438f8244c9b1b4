/*
 * Wraps an iterator of Strings and turns each element into a new StringValue as it is read; a
 * non-String element throws ClassCastException.
 */
package unnamed;

import java.util.Iterator;

public final class StringIteratorAdapter implements Iterator {

    public final Iterator delegate;

    public StringIteratorAdapter(Iterator iterator) {
        this.delegate = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return new StringValue((String)this.delegate.next());
    }
}
