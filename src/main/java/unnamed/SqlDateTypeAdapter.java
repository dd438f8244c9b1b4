/*
 * Converts java.sql.Date to and from JSON strings in the "MMM d, yyyy" pattern, with JSON null
 * mapping to null both ways. FACTORY returns a new adapter only when the raw type is exactly
 * java.sql.Date, and null otherwise.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory2 FACTORY = new TypeAdapterFactory2() {
        @Override // unnamed.TypeAdapterFactory2
        public final TypeAdapter create(JsonMapper gson, TypeToken typeToken) {
            if (typeToken.getRawType() == Date.class) {
                return new SqlDateTypeAdapter(0);
            }
            return null;
        }
    };
    /**
     * One SimpleDateFormat, which is not thread-safe, is shared by read and write, so each use is
     * synchronized on the adapter; month names follow the default locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override // unnamed.TypeAdapter
    public final Object read(JsonReader2 jsonReader) {
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        synchronized (this) {
            // The zone is saved and restored in finally, so any zone change made while parsing
            // does not stay on the shared format.
            TimeZone timeZone = this.format.getTimeZone();
            try {
                return new Date(this.format.parse(nextString).getTime());
            } catch (ParseException e) {
                // The message carries the raw text and the reader's path.
                throw new SigningException("Failed parsing '" + nextString + "' as SQL Date; at path " + jsonReader.getPath(), e);
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        Date date = (Date) value;
        if (date == null) {
            out.nullValue();
            return;
        }
        String format;
        synchronized (this) {
            format = this.format.format(date);
        }
        out.value(format);
    }

    public SqlDateTypeAdapter(int marker) {
        this();
    }
}
