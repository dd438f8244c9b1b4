package unnamed;

/**
 * Two values handed back together, e.g. a request element and its protective code.
 */
public final class ValuePair {
    public Object first;
    public Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
