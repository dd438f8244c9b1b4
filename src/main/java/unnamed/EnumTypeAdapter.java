/*
 * Maps enum constants to and from JSON strings. The constructor reflects over the constants once
 * and fills three maps: serialized name and alternates to constant, toString text to constant, and
 * constant to serialized name. read checks the name map before the toString map.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

public final class EnumTypeAdapter extends TypeAdapter {
	public final HashMap nameToEnum;
	public final HashMap toStringToEnum;
	public static final EnumPlaceholder instance;
	public final HashMap enumToName;

	public EnumTypeAdapter(Class enumClass) {
        try {
            Field[] declaredFields = enumClass.getDeclaredFields();
            // Constant fields are packed in order at the front of the same array, so count ends as
            // the number of constants.
            int count = 0;
            int length = declaredFields.length;
            for(int i = 0; i < length; ++i) {
                Field field = declaredFields[i];
                if(field.isEnumConstant()) {
                    declaredFields[count] = field;
                    ++count;
                }
            }
            Field[] constantFields = (Field[])Arrays.copyOf(declaredFields, count);
            // Sizes the maps to hold count entries under a 0.75 load factor, for example 5
            // constants give ceil(6.67) = 7.
            int capacity = ((int)Math.ceil(count / 0.75f));
            this.nameToEnum = new HashMap(capacity);
            this.toStringToEnum = new HashMap(capacity);
            this.enumToName = new HashMap(capacity);
            AccessibleObject.setAccessible(constantFields, true);
            for(int i = 0; i < constantFields.length; ++i) {
                Field field = constantFields[i];
                Enum constant = (Enum)field.get(null);
                String name = constant.name();
                String text = constant.toString();
                SerializedName serializedName = (SerializedName)field.getAnnotation(SerializedName.class);
                if(serializedName != null) {
                    name = serializedName.value();
                    String[] alternates = serializedName.alternate();
                    // Alternates are used only for reading, and write always emits the primary
                    // name.
                    for(int j = 0; j < alternates.length; ++j) {
                        String alternate = alternates[j];
                        this.nameToEnum.put(alternate, constant);
                    }
                }
                // Because of the put order, a later constant with a duplicate name or toString
                // replaces the earlier entry.
                this.nameToEnum.put(name, constant);
                this.toStringToEnum.put(text, constant);
                this.enumToName.put(constant, name);
            }
        }
        catch(IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

	@Override
	public final Object read(JsonReader2 reader)  {
        // Peek kind 9 is consumed with nextNull, so it is handled as JSON null.
        if(reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String s = reader.nextString();
        Enum constant = (Enum)this.nameToEnum.get(s);
        if(constant == null) {
            constant = (Enum)this.toStringToEnum.get(s);
        }
        // A string that matches neither map yields null, not an error.
        return constant;
    }

	@Override
	public final void write(JsonWriter writer, Object value) throws IOException {
        String s = value == null ? null : ((String)this.enumToName.get(((Enum)value)));
        writer.value(s);
    }

	static {
		instance = new EnumPlaceholder();
	}
}
