/*
 * Supplies a DateAdapter built with DateKind.DEFAULT only when the raw type is exactly
 * java.util.Date. It returns null for every other type, including Date subclasses.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Date;

public class DefaultDateAdapterFactory implements TypeAdapterFactory2 {
    @Override
    public final vs1 a(JsonMapper mapper, TypeToken token) {
        if (token.getRawType() == Date.class) {
            return new DateAdapter(DateKind.DEFAULT);
        }
        return null;
    }

    @Override
    public final String toString() {
        return "DefaultDateTypeAdapter#DEFAULT_STYLE_FACTORY";
    }
}
