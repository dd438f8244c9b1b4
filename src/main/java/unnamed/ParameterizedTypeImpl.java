/*
 * Represents a raw class applied to type arguments, with an optional owner type, and passes each
 * part through UiUtils.canonicalize when it is built. The argument array is copied both in the
 * constructor and in getActualTypeArguments, so callers of either never alias it. Equality is
 * delegated to UiUtils.typesEqual against any ParameterizedType.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    /**
     * An owner may be null only for a static or top-level class; a non-static nested class with no
     * owner is rejected. Each argument must be non-null and not primitive.
     */
    public ParameterizedTypeImpl(Type type, Class<?> cls, Type... types) {
        Objects.requireNonNull(cls);
        if (type == null && !Modifier.isStatic(cls.getModifiers()) && cls.getDeclaringClass() != null) {
            RegistrationTaskHandler.throwIllegalArgument(cls, "Must specify owner type for ");
            throw null;
        }
        this.ownerType = type == null ? null : UiUtils.canonicalize(type);
        this.rawType = UiUtils.canonicalize(cls);
        Type[] arguments = (Type[]) types.clone();
        this.typeArguments = arguments;
        int length = arguments.length;
        for (int i = 0; i < length; i++) {
            Objects.requireNonNull(arguments[i]);
            UiUtils.checkNotPrimitive(arguments[i]);
            Type[] current = this.typeArguments;
            current[i] = UiUtils.canonicalize(current[i]);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ParameterizedType) && UiUtils.typesEqual(this, (ParameterizedType) obj);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return (Type[]) this.typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    @Override
    public final int hashCode() {
        // XORs the three parts, using 0 for a missing owner.
        int hashCode = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Type owner = this.ownerType;
        return hashCode ^ (owner != null ? owner.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Type[] arguments = this.typeArguments;
        int length = arguments.length;
        Type raw = this.rawType;
        // With no arguments, only the raw type's name is returned, with no angle brackets.
        if (length == 0) {
            return UiUtils.typeToString(raw);
        }
        // Sizes the buffer at about 30 characters per name, e.g. (2 + 1) * 30 = 90 for two
        // arguments, and builds text shaped Raw<A, B>.
        StringBuilder sb = new StringBuilder((length + 1) * 30);
        sb.append(UiUtils.typeToString(raw));
        sb.append("<");
        sb.append(UiUtils.typeToString(arguments[0]));
        for (int i = 1; i < length; i++) {
            sb.append(", ");
            sb.append(UiUtils.typeToString(arguments[i]));
        }
        sb.append(">");
        return sb.toString();
    }
}
