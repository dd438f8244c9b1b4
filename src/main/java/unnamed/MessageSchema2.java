/*
 * Contract for per-type operations on messages passed as Objects or ContextSource: merging,
 * freezing, initialization checks, equality, stream parsing, writing, sizing, hashing and creating
 * new instances.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema2 {
    void mergeFrom(Object message, Object other);

    void makeImmutable(Object message);

    boolean isInitialized(Object message);

    boolean messageEquals(ContextSource message, ContextSource other);

    void mergeFromStream(Object message, MessageReader reader, ExtensionSource extensions) throws IOException;

    void writeTo(Object message, IngredientStore writer) throws IOException;

    int getSerializedSize(ContextSource message);

    int getHashCode(ContextSource message);

    ContextSource newInstance();
}
