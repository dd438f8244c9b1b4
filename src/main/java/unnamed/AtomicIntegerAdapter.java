/*
 * Converts between a JSON number and an AtomicInteger by reading an int into a new instance and
 * writing the current value back as a long.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader2 reader) {
        try {
            return new AtomicInteger(reader.nextInt());
        } catch (NumberFormatException e) {
            // A malformed number is rethrown as SigningException, which wraps the
            // NumberFormatException.
            throw new SigningException(e);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        writer.value(((long)((AtomicInteger)value).get()));
    }
}
