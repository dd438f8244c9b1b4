/*
 * One adapter class whose write and read both switch on kind, with first and second holding that
 * kind's collaborators. For collections these are an element adapter and a ValueSource that makes
 * new collections. For date-times they are adapters for the LocalDateTime part and the offset. For
 * the checked kind they are a Class and a TypeHierarchyFactory whose delegate does the reading and
 * writing. The two-argument constructor always gives kind 2; the three-argument one takes any
 * kind, and every value other than 0 or 1 takes the default branch.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Collection;

// kind 0: collections, 1: OffsetDateTime, 2: type check on top of a hierarchy adapter.
public final class MultiKindTypeAdapter extends JsonTypeAdapter {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * The Class goes into first and the factory into second, the reverse of the parameter order.
     */
    public MultiKindTypeAdapter(TypeHierarchyFactory factory, Class type) {
        this.kind = 2;
        this.second = factory;
        this.first = type;
    }

    @Override
    public final void write(JsonWriter2 jsonWriter, Object obj) throws IOException {
        byte kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                Collection collection = (Collection) obj;
                // A null collection is written as JSON null rather than an empty array.
                if (collection == null) {
                    jsonWriter.nullValue();
                    return;
                }
                jsonWriter.beginArray();
                for (Object element : collection) {
                    ((ElementAdapter) first).write(jsonWriter, element);
                }
                jsonWriter.endArray();
                return;
            case 1:
                OffsetDateTime offsetDateTime = (OffsetDateTime) obj;
                // Written as an object with dateTime then offset, each delegated to its own
                // adapter.
                jsonWriter.beginObject();
                jsonWriter.name("dateTime");
                ((LocalDateTimeAdapter) first).write(jsonWriter, offsetDateTime.toLocalDateTime());
                jsonWriter.name("offset");
                ((JsonTypeAdapter) second).write(jsonWriter, offsetDateTime.getOffset());
                jsonWriter.endObject();
                return;
            // Writing forwards to the factory's delegate without the type check that read applies.
            default:
                ((TypeHierarchyFactory) second).delegate.write(jsonWriter, obj);
                return;
        }
    }

    public MultiKindTypeAdapter(byte kind, JsonTypeAdapter typeAdapter, Object second) {
        this.kind = kind;
        this.first = typeAdapter;
        this.second = second;
    }

    @Override
    public final Object read(JsonReader2 jsonReader2) throws MalformedURLException, UnknownHostException, ParseException2 {
        byte kind = this.kind;
        LocalDateTime localDateTime = null;
        Object result = null;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                // 9 is the JSON null token
                if (jsonReader2.peek() == 9) {
                    jsonReader2.nextNull();
                } else {
                    // Each read gets a fresh collection from the ValueSource. Elements are read
                    // through the ElementAdapter's delegate, while write calls the ElementAdapter
                    // itself.
                    Collection collection = (Collection) ((ValueSource) second).create();
                    result = collection;
                    jsonReader2.beginArray();
                    while (jsonReader2.hasNext()) {
                        collection.add(((ElementAdapter) first).delegate.read(jsonReader2));
                    }
                    jsonReader2.endArray();
                }
                // Stays null when the token was null.
                return result;
            case 1:
                jsonReader2.beginObject();
                ZoneOffset zoneOffset = null;
                // 4 is the end-of-object token
                while (jsonReader2.peek() != 4) {
                    String fieldName = jsonReader2.nextName();
                    // getClass throws NullPointerException for a null name before any comparison.
                    fieldName.getClass();
                    // Fields may arrive in any order and unknown names are skipped; a repeated
                    // name overwrites the earlier value.
                    if (!fieldName.equals("offset")) {
                        if (!fieldName.equals("dateTime")) {
                            jsonReader2.skipValue();
                        } else {
                            localDateTime = (LocalDateTime) ((LocalDateTimeAdapter) first).read(jsonReader2);
                        }
                    } else {
                        zoneOffset = (ZoneOffset) ((JsonTypeAdapter) second).read(jsonReader2);
                    }
                }
                jsonReader2.endObject();
                // Both parts go through JsonChecks.requirePresent with their field names before
                // being combined, so {"offset":...,"dateTime":...} reads the same as the reverse
                // order.
                JsonChecks.requirePresent(localDateTime, "dateTime", jsonReader2);
                JsonChecks.requirePresent(zoneOffset, "offset", jsonReader2);
                return OffsetDateTime.of(localDateTime, zoneOffset);
            default:
                Class cls = (Class) first;
                Object value = ((TypeHierarchyFactory) second).delegate.read(jsonReader2);
                // null passes, as does any instance of cls. With cls Number, an Integer is
                // returned, but a String throws SigningException naming both classes and the
                // reader's path.
                if (value == null || cls.isInstance(value)) {
                    return value;
                }
                String name = cls.getName();
                throw new SigningException("Expected a " + name + " but was " + value.getClass().getName() + "; at path " + jsonReader2.getPath());
        }
    }
}
