/*
 * Three overloads pair an o30 with an Object, int or long, each returning hw0 for chaining.
 */
package unnamed;

import java.io.IOException;

public interface hw0 {
    hw0 a(o30 field, Object value) throws IOException;

    hw0 c(o30 field, int value) throws IOException;

    hw0 d(o30 field, long value) throws IOException;
}
