/*
 * Holds, in final fields, an integer type and a byte payload, with a flag that marks the payload
 * as compressed.
 */
package unnamed;

public final class EncodedBlock {

    public final int type;
    public final byte[] payload;
    public final boolean compressed;

    public EncodedBlock(int type, byte[] payload, boolean compressed) {
        this.type = type;
        this.payload = payload;
        this.compressed = compressed;
    }
}
