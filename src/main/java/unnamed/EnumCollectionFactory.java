/*
 * Creates an empty EnumSet when kind is 0, or an empty EnumMap for any other kind. The enum class
 * is taken from the first type argument of a parameterized type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

import org.apache.commons.lang3.reflect.TypeUtils;
import org.apache.commons.lang3.reflect.Typed;

public final class EnumCollectionFactory implements ValueSource, Typed {

    public final Type type;
    public final byte kind;

    public EnumCollectionFactory(Type type, byte kind) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public Object construct() {
        switch (this.kind) {
            case 0:
                // For example, EnumSet<Color> yields EnumSet.noneOf(Color.class). A raw EnumSet
                // type, or an argument that is not a Class (such as a wildcard or a type
                // variable), raises JsonIoException.
                if (!(this.type instanceof ParameterizedType)) {
                    throw new JsonIoException("Invalid EnumSet type: " + this.type);
                }
                Type type = ((ParameterizedType) this.type).getActualTypeArguments()[0];
                if (type instanceof Class) {
                    return EnumSet.noneOf((Class) type);
                }
                throw new JsonIoException("Invalid EnumSet type: " + this.type);
            default:
                // Same checks as the EnumSet branch, except that the key class becomes the
                // EnumMap's key type.
                if (!(this.type instanceof ParameterizedType)) {
                    throw new JsonIoException("Invalid EnumMap type: " + this.type);
                }
                Type type2 = ((ParameterizedType) this.type).getActualTypeArguments()[0];
                if (type2 instanceof Class) {
                    return new EnumMap((Class) type2);
                }
                throw new JsonIoException("Invalid EnumMap type: " + this.type);
        }

    }

    @Override
    public Type getType() {
        return TypeUtils.e(this.type);
    }
}
