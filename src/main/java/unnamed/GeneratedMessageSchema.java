/*
 * Implements MessageSchema for GeneratedMessage objects mainly through their UnknownFieldSet. It
 * computes and caches a size over the unknown fields, merges unknown fields with
 * UnknownFieldMerger, compares two messages by their unknown fields alone, and creates messages
 * from the default instance's builder.
 */
package unnamed;

public final class GeneratedMessageSchema implements MessageSchema {
    public final UnknownFieldSchema unknownFieldSchema;
    /**
     * Prototype message whose builder newInstance uses.
     */
    public final MessageDefault defaultInstance;

    public GeneratedMessageSchema(UnknownFieldSchema unknownFieldSchema, MessageInfo messageInfo, MessageDefault messageDefault) {
        this.unknownFieldSchema = unknownFieldSchema;
        this.defaultInstance = messageDefault;
    }

    @Override
    public final void makeImmutable(Object message) {
        this.unknownFieldSchema.getClass();
        ((GeneratedMessage) message).unknownFields.isMutable = false;
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public final Object newInstance() {
        // dispatch(5) on the default instance yields a GeneratedMessageBuilder, and the result of
        // its buildPartial is returned.
        return ((GeneratedMessageBuilder) ((GeneratedMessage) this.defaultInstance).dispatch(5)).buildPartial();
    }

    @Override
    public final void writeTo(Object message, IngredientStore writer) {
        StringUtils2.checkMessage(message);
        throw null;
    }

    @Override
    public final boolean isInitialized(Object message) {
        StringUtils2.checkMessage(message);
        throw null;
    }

    @Override
    public final void mergeFrom(Object message, byte[] input, int position, int limit, af registers) {
        GeneratedMessage generatedMessage = (GeneratedMessage) message;
        // The shared DEFAULT_INSTANCE is swapped for a new set before anything is merged, so the
        // message gets its own set instead of writing into the shared one.
        if (generatedMessage.unknownFields == UnknownFieldSet.DEFAULT_INSTANCE) {
            generatedMessage.unknownFields = UnknownFieldSet.newInstance();
        }
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void mergeUnknownFields(GeneratedMessage generatedMessage, GeneratedMessage generatedMessage2) {
        UnknownFieldMerger.merge(this.unknownFieldSchema, generatedMessage, generatedMessage2);
    }

    @Override
    public final int hashCode(Object message) {
        this.unknownFieldSchema.getClass();
        UnknownFieldSet unknownFieldSet = ((GeneratedMessage) message).unknownFields;
        int size = unknownFieldSet.memoizedSize;
        // -1 marks the size as not yet computed; the sum is stored in memoizedSize, so later calls
        // return it without iterating.
        if (size == -1) {
            size = 0;
            // Each entry's value is read as a ByteStringValue; the sum adds the varint length of
            // its size, the size itself, varintSize(24), and a term combined from the field number
            // tag >>> 3.
            for (int index = 0; index < unknownFieldSet.count; index++) {
                int tag = unknownFieldSet.tags[index];
                ByteStringValue byteStringValue = (ByteStringValue) unknownFieldSet.values[index];
                int varintSize = CodedSizes.varintSize(8);
                int computeSize = byteStringValue.computeSize();
                int combined = ResourceUtils.combineHashes(tag >>> 3, CodedSizes.varintSize(16), varintSize + varintSize);
                int varintSize24 = CodedSizes.varintSize(24);
                size += CodedSizes.varintSize(computeSize) + computeSize + varintSize24 + combined;
            }
            unknownFieldSet.memoizedSize = size;
        }
        return size;
    }

    @Override
    public final int getSerializedSize(GeneratedMessage generatedMessage) {
        this.unknownFieldSchema.getClass();
        // Shares the memoized value with hashCode, so both return the same number.
        return hashCode(generatedMessage);
    }

    @Override
    public final boolean fieldsEqual(GeneratedMessage generatedMessage, GeneratedMessage generatedMessage2) {
        this.unknownFieldSchema.getClass();
        // Only unknown fields are compared, so equal sets make the messages count as equal here.
        if (!generatedMessage.unknownFields.equals(generatedMessage2.unknownFields)) {
            return false;
        }
        return true;
    }
}
