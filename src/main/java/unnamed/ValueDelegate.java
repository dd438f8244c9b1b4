/*
 * Supplies its value on demand, asking the source on every getValue call, while the holder goes to
 * the base class.
 */
package unnamed;

public final class ValueDelegate extends BaseResult {
    public final ValueSource source;

    public ValueDelegate(ValueSource source, ResultHolder holder) {
        super(holder);
        this.source = source;
    }

    @Override
    public final Object getValue() {
        return source.provide();
    }
}
