package unnamed;

/**
 * Base for values that carry a fixed integer code set at construction.
 */
public abstract class TaggedValue2 {

    public final int code;

    public TaggedValue2(int i) {
        this.code = i;
    }
}
