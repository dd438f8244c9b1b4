/*
 * Immutable holder tying a BufferHolder key to a name and a one-byte type.
 */
package unnamed;

public final class TaggedValue {
    public final byte type;
    public final BufferHolder key;
    public final String name;

    public TaggedValue(BufferHolder key, String str, byte b) {
        this.type = b;
        this.key = key;
        this.name = str;
    }
}
