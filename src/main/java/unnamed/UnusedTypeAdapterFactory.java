/*
 * Type adapter factory whose create always throws AssertionError. Other classes can construct it
 * only through the int constructor, which ignores its argument.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

public class UnusedTypeAdapterFactory implements TypeAdapterFactory2 {

    private UnusedTypeAdapterFactory() {
    }

    @Override
    public final TypeAdapter create(JsonMapper gson, TypeToken typeToken) {
        throw new AssertionError("Factory should not be used");
    }

    public UnusedTypeAdapterFactory(int i) {
        this();
    }

}
