/*
 * Converts between a JSON string holding a currency code and a java.util.Currency, reading with
 * Currency.getInstance and writing getCurrencyCode back out.
 */
package unnamed;

import java.io.IOException;
import java.util.Currency;

/**
 * Json currency type adapter.
 */
public class CurrencyTypeAdapter extends JsonValueAdapter {

    @Override
    public final Object read(JsonReader2 reader) {
        String iso = reader.nextString();
        try {
            return Currency.getInstance(iso);
        } catch (IllegalArgumentException e) {
            // getInstance rejects codes it does not know with IllegalArgumentException, which is
            // rethrown with the offending text and the reader's current path.
            throw new SigningException(StringUtils2.concatToBuilder("Failed parsing '", iso,
                    "' as Currency; at path ").append(reader.getPath()).toString(), e);
        }
    }

    @Override
    public final void write(JsonOutput writer, Object value) throws IOException {
        writer.value(((Currency) value).getCurrencyCode());
    }
}
