/*
 * Runtime instance of the Protobuf annotation, built from a tag number, so code can hold a
 * Protobuf value without an annotated declaration. Its intEncoding is always DEFAULT. equals,
 * hashCode and toString work from the tag and that fixed encoding.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class ProtobufAnnotation implements Protobuf {

    public final byte tag;

    public ProtobufAnnotation(int tag) {
        // The tag is kept as a signed byte, so 5 reads back as 5 while 200 reads back as -56.
        this.tag = (byte) tag;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Protobuf)) {
            return false;
        }
        Protobuf other = (Protobuf) object;
        // The object counts as equal to any Protobuf, of any class, that has the same tag and the
        // DEFAULT encoding.
        return this.tag == other.tag() && IntEncoding.DEFAULT.equals(other.intEncoding());
    }

    @Override
    public final int hashCode() {
        // The hash sums one term per annotation member, each term being the member's value XORed
        // with a fixed constant.
        return (this.tag ^ 0xde0d66) + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    @Override
    public final int tag() {
        return tag;
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + (int) tag + "intEncoding=" + IntEncoding.DEFAULT + ")";
    }
}
