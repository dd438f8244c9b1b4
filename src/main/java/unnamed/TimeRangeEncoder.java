/*
 * Serializes an InvoiceHeader's startMs and endMs into a ValueWriter, using two field descriptors
 * that are built once and carry protobuf tags 1 and 2; INSTANCE is the shared encoder.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class TimeRangeEncoder implements ValueEncoder {
    public static final TimeRangeEncoder INSTANCE = new TimeRangeEncoder();
    public static final EncodedObject START_MS_DESCRIPTOR;

    public static final EncodedObject END_MS_DESCRIPTOR;

    static {
        // Each descriptor pairs a field name with a single protobuf tag annotation; the tags, not
        // the names, identify the fields in the output.
        HashMap annotations = AnnotationMaps.singleEntry(ProtobufAnnotation.class, new ProtobufTag(1));
        START_MS_DESCRIPTOR = new EncodedObject("startMs", AnnotationMaps.unmodifiable(annotations));
        HashMap annotations2 = AnnotationMaps.singleEntry(ProtobufAnnotation.class, new ProtobufTag(2));
        END_MS_DESCRIPTOR = new EncodedObject("endMs", AnnotationMaps.unmodifiable(annotations2));
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        // Any other argument types fail with ClassCastException before anything is written.
        InvoiceHeader invoiceHeader = (InvoiceHeader) obj;
        ValueWriter objectEncoderContext = (ValueWriter) context;
        // startMs is written first, then endMs.
        objectEncoderContext.add(START_MS_DESCRIPTOR, invoiceHeader.startMs);
        objectEncoderContext.add(END_MS_DESCRIPTOR, invoiceHeader.endMs);
    }
}
