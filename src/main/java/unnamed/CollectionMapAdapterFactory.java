/*
 * Builds JSON adapters for Collection types when mode is 0 and for Map types otherwise, returning
 * null when the raw type is not assignable to the one the mode handles. It works out the element
 * type, or the key and value types, from the requested type and fetches an adapter for each from
 * the mapper. Each adapter is wrapped in a RuntimeTypeAdapter with mode 2 and paired with a
 * constructor that constructorConstructor supplies for the requested type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

public final class CollectionMapAdapterFactory implements TypeAdapterFactory2 {
    public final byte mode;
    public final se2 constructorConstructor;

    public CollectionMapAdapterFactory(se2 constructorConstructor, byte mode) {
        this.mode = mode;
        this.constructorConstructor = constructorConstructor;
    }

    @Override // unnamed.TypeAdapterFactory2
    public final TypeAdapter create(JsonMapper gson, TypeToken typeToken) {
        int i = this.mode;
        se2 constructorConstructor = this.constructorConstructor;
        // The element type stays Object when the Collection supertype is not parameterized, as for
        // a raw List.
        Type elementType = Object.class;
        TypeAdapter typeAdapter = null;
        switch (i) {
            case 0: {
                Type collectionType = typeToken.getType();
                Class<Collection> collectionClass = Collection.class;
                Class rawType = typeToken.getRawType();
                if (collectionClass.isAssignableFrom(rawType)) {
                    Type supertype = UiUtils.getSupertype(collectionType, rawType, Collection.class);
                    if (supertype instanceof ParameterizedType) {
                        // For a parameterized supertype the first type argument is the element
                        // type, e.g. String for a Collection<String>.
                        elementType = ((ParameterizedType) supertype).getActualTypeArguments()[0];
                    }
                    TypeAdapter adapter = gson.getAdapter(TypeToken.get(elementType));
                    RuntimeTypeAdapter elementAdapter = new RuntimeTypeAdapter(gson, adapter, elementType, (byte) 2);
                    ValueSource constructor = constructorConstructor.getConstructor(typeToken, false);
                    typeAdapter = new CollectionAdapterPlaceholder((byte) 0, elementAdapter, constructor);
                }
                return typeAdapter;
            }
            default: {
                Type mapType = typeToken.getType();
                Class<Map> mapClass = Map.class;
                Class rawType = typeToken.getRawType();
                if (mapClass.isAssignableFrom(rawType)) {
                    Type[] typeArguments;
                    // Properties is handled before the generic lookup and always gets String keys
                    // and values, since as a Hashtable<Object,Object> its resolved arguments would
                    // be Object.
                    if (Properties.class.isAssignableFrom(rawType)) {
                        typeArguments = new Type[]{String.class, String.class};
                    } else {
                        Type supertype = UiUtils.getSupertype(mapType, rawType, Map.class);
                        if (supertype instanceof ParameterizedType) {
                            typeArguments = ((ParameterizedType) supertype).getActualTypeArguments();
                        } else {
                            // A raw Map falls back to Object keys and values.
                            typeArguments = new Type[]{Object.class, Object.class};
                        }
                    }
                    Type keyType = typeArguments[0];
                    Type valueType = typeArguments[1];
                    // Boolean keys, primitive or boxed, use BooleanAdapter.INSTANCE in place of
                    // the mapper's adapter; every other key type uses whatever the mapper returns.
                    TypeAdapter keyAdapter = keyType != Boolean.TYPE && keyType != Boolean.class
                            ? gson.getAdapter(TypeToken.get(keyType)) : BooleanAdapter.INSTANCE;
                    RuntimeTypeAdapter keyWrapper = new RuntimeTypeAdapter(gson, keyAdapter, keyType, (byte) 2);
                    TypeAdapter valueAdapter = gson.getAdapter(TypeToken.get(valueType));
                    RuntimeTypeAdapter valueWrapper = new RuntimeTypeAdapter(gson, valueAdapter, valueType, (byte) 2);
                    ValueSource constructor = constructorConstructor.getConstructor(typeToken, false);
                    // Unlike the element wrappers above, this RuntimeTypeAdapter is built from the
                    // factory itself, the two wrapped adapters and the constructor.
                    typeAdapter = new RuntimeTypeAdapter(this, keyWrapper, valueWrapper, constructor);
                }
                return typeAdapter;
            }
        }
    }
}
