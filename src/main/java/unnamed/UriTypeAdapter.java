/*
 * Converts between JSON strings and URI objects. A JSON null or the literal string "null" reads as
 * null, and other strings are parsed as URIs. Writing emits the URI's ASCII form, or null.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class UriTypeAdapter extends JsonTypeAdapter {
    @Override
    public final Object read(JsonReader2 jsonReader) {
        // 9 is the token kind for a JSON null
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        try {
            String string = jsonReader.nextString();
            if ("null".equals(string)) {
                return null;
            }
            // Invalid syntax surfaces as JsonIoException that wraps the URISyntaxException.
            return new URI(string);
        }
        catch (URISyntaxException uriSyntaxException) {
            throw new JsonIoException(uriSyntaxException);
        }
    }

    @Override
    public final void write(JsonWriter2 jsonWriter, Object object) throws IOException {
        URI uri = (URI)object;
        // toASCIIString percent-encodes non-ASCII characters, so a path segment ä is written as
        // %C3%A4.
        jsonWriter.value(uri == null ? null : uri.toASCIIString());
    }
}
