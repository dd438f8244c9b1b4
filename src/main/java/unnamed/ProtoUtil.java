/*
 * Shared message helpers: UTF-8 and empty byte array constants, a long-to-int hash, and
 * mergeMessage, which builds a new message from one message merged with a second of the same type.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ProtoUtil {
    public static final Charset UTF_8;
    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
    }

    public static int hashLong(long n) {
        // Folds the high 32 bits into the low ones, e.g. 1L << 32 hashes to 1.
        return (int) (n ^ (n >>> 32));
    }

    public static GeneratedMessage mergeMessage(Object obj1, Object obj2) {
        GeneratedMessage generatedMessage = (GeneratedMessage) (MessageDefault) obj1;

        // 5 asks the message for a new builder
        GeneratedMessageBuilder builder = (GeneratedMessageBuilder) generatedMessage.dispatch(5);
        builder.mergeFrom(generatedMessage);

        MessageDefault messageLite = (MessageDefault) obj2;
        // The second message is merged in after the first only when it is an instance of the class
        // of the builder's default instance.
        if (builder.defaultInstance.getClass().isInstance(messageLite)) {
            builder.mergeFrom((GeneratedMessage) messageLite);
            return builder.buildPartial();
        }

        Exceptions.throwIllegalArgument("mergeFrom(MessageLite) can only merge messages of the same type.");
        return null;
    }
}
