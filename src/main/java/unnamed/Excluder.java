/*
 * Decides for each class whether JSON serialization or deserialization skips it, and supplies an
 * excluding adapter when either direction applies. excludeClass is the shared test, and create
 * calls it once for each direction and passes both answers on. Both exclusion lists are the same
 * empty list. As a result, the only classes ever excluded are non-static, non-enum anonymous or
 * local classes, and only when deserializing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Excluder implements TypeAdapterFactory2, Cloneable {
    public static final Excluder INSTANCE = new Excluder();
    public final List deserializationExclusions;
    public final List serializationExclusions = Collections.EMPTY_LIST;

    public Excluder() {
        this.deserializationExclusions = this.serializationExclusions;
    }

    @Override
    public final JsonTypeAdapter create(final JsonMapper jsonMapper, final TypeToken typeToken) {
        final Class rawType = typeToken.getRawType();
        final boolean skipSerialize = this.excludeClass(rawType, true);
        final boolean skipDeserialize = this.excludeClass(rawType, false);
        if (!skipSerialize && !skipDeserialize) {
            // Returning null tells the caller that this factory has no adapter for the type.
            return null;
        }
        // Mind the argument order: the deserialize flag comes before the serialize flag.
        return new ExcludingTypeAdapter(this, skipDeserialize, skipSerialize, jsonMapper, typeToken);
    }

    @Override
    public final Object clone() {
        try {
            return (Excluder) super.clone();
        }
        catch (final CloneNotSupportedException cause) {
            throw new AssertionError((Object)cause);
        }
    }

    public final boolean excludeClass(final Class clazz, final boolean serialize) {
        if (!serialize && !Enum.class.isAssignableFrom(clazz)) {
            final Field accessor = ReflectionSupport.fieldAccess;
            if (!Modifier.isStatic(clazz.getModifiers()) && (clazz.isAnonymousClass() || clazz.isLocalClass())) {
                return true;
            }
        }
        final Iterator iterator = (serialize ? this.serializationExclusions : this.deserializationExclusions).iterator();
        if (iterator.hasNext()) {
            throw ErrorLogger.unexpectedElement(iterator);
        }
        return false;
    }
}
