/*
 * Converts a numeric value to and from JSON: b consumes a null token through t() and returns null,
 * otherwise returning the reader's q() result; c calls i() for a null value and otherwise passes
 * the number's toString() text to r().
 */
package unnamed;

import java.io.IOException;

public class bt1
        extends vs1
{

    @Override
    public final Object b(nh0 jsonReader) {
        // token 9 is a JSON null
        if (jsonReader.x() == 9) {
            jsonReader.t();
            return null;
        }
        return jsonReader.q();
    }

    @Override
    public final void c(vh0 jsonWriter, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            jsonWriter.i();
        } else {
            jsonWriter.r(number.toString());
        }
    }
}
