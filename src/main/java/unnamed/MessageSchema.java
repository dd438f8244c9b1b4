/*
 * Declares the operations a schema provides for a message: comparing fields and hashing, sizing
 * and writing through an IngredientStore, merging a byte range with an ExtensionRegistry,
 * initialization checks, freezing and creating instances.
 */
package unnamed;

public interface MessageSchema {
    boolean fieldsEqual(GeneratedMessage message, GeneratedMessage other);

    int getSerializedSize(GeneratedMessage message);

    int hashCode(Object message);

    boolean isInitialized(Object message);

    void makeImmutable(Object message);

    void mergeFrom(Object message, byte[] data, int offset, int limit, ExtensionRegistry registry);

    void mergeUnknownFields(GeneratedMessage message, GeneratedMessage other);

    Object newInstance();

    void writeTo(Object message, IngredientStore writer) throws SerializationException;
}
