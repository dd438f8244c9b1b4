/*
 * Holds one Source in a final field set at construction; the class adds no behaviour of its own.
 */
package unnamed;

public final class SourceHolder {

    public final Source source;

    public SourceHolder(final Source source) {
        this.source = source;
    }

}
