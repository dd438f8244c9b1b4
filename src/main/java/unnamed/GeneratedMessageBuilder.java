package unnamed;

import java.io.IOException;

/**
 * Builder that edits a mutable copy of a message and freezes it when built.
 */
public abstract class GeneratedMessageBuilder implements Cloneable {
    /** Prototype the builder was created from. */
    public final GeneratedMessage defaultInstance;

    /** Message being edited, or the built result once frozen. */
    public GeneratedMessage message;

    /** Whether {@link #message} has been frozen by {@link #buildPartial()}. */
    public boolean isBuilt;

    public GeneratedMessageBuilder(final GeneratedMessage prototype) {
        defaultInstance = prototype;
        message = (GeneratedMessage) prototype.dynamicMethod(4);
        isBuilt = false;
    }

    /** Produce a copy of this builder for further mutation. */
    @Override
    public final GeneratedMessageBuilder clone() {
        // Calling clone also freezes this builder's message, so the next edit here works on a copy
        // first.
        GeneratedMessageBuilder builder =
                (GeneratedMessageBuilder) defaultInstance.dynamicMethod(5);
        builder.mergeFrom(buildPartial());
        return builder;
    }

    /** Merges the fields of another message into the message being edited. */
    public final void mergeFrom(final GeneratedMessage value) {
        // A frozen message is never edited in place. It is copied first, so a message already
        // returned by build stays unchanged.
        if (isBuilt) {
            ensureMutable();
            isBuilt = false;
        }
        SchemaRegistry.INSTANCE.schemaFor(message.getClass())
                .mergeFromImpl(message, value);
    }

    /**
     * Merges the first {@code length} bytes of {@code data} into the message
     * being edited.
     *
     * @throws ParseException if the bytes do not encode a valid message
     */
    public final void mergeFromBytes(
            final byte[] data,
            final int length,
            final ParseRegistry registry
    ) throws ParseException {
        if (isBuilt) {
            ensureMutable();
            isBuilt = false;
        }
        try {
            // Throws NullPointerException for a null registry, although the merge below uses an
            // EmptyMap instead.
            registry.getClass();
            SchemaRegistry.INSTANCE.schemaFor(message.getClass())
                    .mergeFrom(message, data, 0, length,
                            new EmptyMap());
        } catch (final ParseException e) {
            throw e;
        } catch (final IndexOutOfBoundsException e) {
            // Reading past the given length is reported as a truncated message rather than an
            // index error.
            throw ParseException.truncatedMessage();
        } catch (final IOException e) {
            // The IOException is logged, not rethrown, so the method returns normally with
            // whatever was merged.
            Assertions.logError(
                    "Reading from byte array should not throw IOException.", e);
        }
    }

    /**
     * Builds the message, throwing if required fields are missing.
     */
    public final GeneratedMessage build() {
        final GeneratedMessage result = buildPartial();
        final byte isInitialized = (Byte) result.dynamicMethod(1);
        // A cached flag of 1 means initialized and 0 means fields are missing. Any other value
        // triggers the full schema check.
        if (isInitialized != 1) {
            if (isInitialized != 0) {
                final boolean isInitializedSlow = SchemaRegistry.INSTANCE
                        .schemaFor(result.getClass()).isInitialized(result);
                result.dynamicMethod(2);
                if (isInitializedSlow) {
                    return result;
                }
            }
            throw new BaseException(
                    "Message was missing required fields.  (Lite runtime "
                            + "could not determine which fields were missing).");
        }
        return result;
    }

    /** Freezes and returns the message without the required-fields check. */
    public final GeneratedMessage buildPartial() {
        // Repeated calls return the same frozen message without freezing it again.
        if (isBuilt) {
            return message;
        }
        SchemaRegistry.INSTANCE.schemaFor(message.getClass())
                .makeImmutable(message);
        isBuilt = true;
        return message;
    }

    /** Replace {@code message} with a fresh mutable copy. */
    public final void ensureMutable() {
        final GeneratedMessage newMessage =
                (GeneratedMessage) message.dynamicMethod(4);
        SchemaRegistry.INSTANCE.schemaFor(newMessage.getClass())
                .mergeFromImpl(newMessage, message);
        message = newMessage;
    }
}
