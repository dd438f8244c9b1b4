/*
 * Encodes a DroppedEventsRecord by writing its two fields to a ValueWriter, the count first as a
 * long and then the reason as an object, using descriptors built once and shared through INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class DroppedEventsEncoder implements ValueEncoder {
    public static final DroppedEventsEncoder INSTANCE = new DroppedEventsEncoder();
    /**
     * Each descriptor pairs a field name with an unmodifiable map from ProtoField to a
     * ProtobufAnnotation number, 1 here and 3 below.
     */
    public static final EncodedObject EVENTS_DROPPED_COUNT_DESCRIPTOR = new EncodedObject("eventsDroppedCount", StringUtils2.toUnmodifiable(StringUtils2.newMap(ProtoField.class, new ProtobufAnnotation(1))));
    public static final EncodedObject REASON_DESCRIPTOR = new EncodedObject("reason", StringUtils2.toUnmodifiable(StringUtils2.newMap(ProtoField.class, new ProtobufAnnotation(3))));

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        DroppedEventsRecord record = (DroppedEventsRecord) obj;
        ValueWriter valueWriter = (ValueWriter) obj2;
        valueWriter.writeLong(EVENTS_DROPPED_COUNT_DESCRIPTOR, record.eventsDroppedCount);
        valueWriter.writeObject(REASON_DESCRIPTOR, record.reason);
    }
}
