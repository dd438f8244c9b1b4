/*
 * Writes one named JSON member for an object: the value is read through the getter when one is
 * set, otherwise straight from the field, then the name is emitted and valueAdapter writes the
 * value.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class JsonFieldBinding {
    public final String name;
    public final String fieldName;
    public final Field field;
    public final Method getter;
    public final ValueAdapter valueAdapter;
    public final ValueAdapter fallbackAdapter;
    public final boolean serialized;
    public final boolean nullable;

    public JsonFieldBinding(String str, Field field, Method method, ValueAdapter typeAdapter, ValueAdapter typeAdapter2, boolean serialized, boolean nullable) {
        this.getter = method;
        this.valueAdapter = typeAdapter;
        this.fallbackAdapter = typeAdapter2;
        this.serialized = serialized;
        this.nullable = nullable;
        this.name = str;
        this.field = field;
        // field is dereferenced here, so it must be non-null even when a getter is supplied.
        this.fieldName = field.getName();
    }

    public final void writeField(JsonOutput jsonWriter, Object obj) throws IOException, IllegalAccessException {
        Object object;
        Method getter = this.getter;
        if (getter != null) {
            try {
                Object[] objectArray = null;
                // A null argument array calls the getter with no arguments.
                object = getter.invoke(obj, objectArray);
            } catch (InvocationTargetException e) {
                String accessorDescription = ReflectionSupport.describe(getter, false);
                Throwable cause = e.getCause();
                // Exceptions thrown inside the getter are rewrapped with a description of the
                // accessor, keeping the original as cause; IllegalAccessException passes through
                // unchanged.
                throw new JsonIoException(StringUtils2.concat("Accessor ", accessorDescription, " threw exception"), cause);
            }
        } else {
            Field field = this.field;
            object = field.get(obj);
        }
        // A value that is the owning object itself is skipped
        if (object == obj) {
            return;
        }
        String string = this.name;
        jsonWriter.name(string);
        ValueAdapter typeAdapter = this.valueAdapter;
        typeAdapter.write(jsonWriter, object);
    }
}
