/*
 * Base type for JSON tree nodes: the scalar accessors throw UnsupportedOperationException naming
 * the concrete class unless a subclass overrides them, and the array and object accessors return
 * this only when the runtime type matches. toString serializes the tree into a StringBuilder
 * through JsonElementWriter.
 */
package unnamed;

import java.io.IOException;

public abstract class JsonElement {
    public boolean getAsBoolean() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public int getAsInt() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public final JsonArray getAsJsonArray() {
        if (this instanceof JsonArray) {
            return (JsonArray) this;
        }
        RegistrationTaskHandler.throwIllegalStatePrefixed(this, "Not a JSON Array: ");
        return null;
    }

    public final JsonObject getAsJsonObject() {
        if (this instanceof JsonObject) {
            return (JsonObject) this;
        }
        RegistrationTaskHandler.throwIllegalStatePrefixed(this, "Not a JSON Object: ");
        return null;
    }

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            JsonWriter jsonWriter = new JsonWriter(new AppendableWriter(stringBuilder));
            jsonWriter.t = 1;
            JsonElementWriter.INSTANCE.getClass();
            JsonElementWriter.writeElement(this, jsonWriter);
            return stringBuilder.toString();
        } catch (IOException e) {
            // Writing into a StringBuilder-backed writer is not expected to fail, so an
            // IOException is turned into an AssertionError.
            throw new AssertionError(e);
        }
    }
}
