/*
 * Interface exposing a name, a data object, indexed Locale lookup, a size and an emptiness check.
 */
package unnamed;

import java.util.Locale;

public interface LocalizedStringSource {

    String getName();

    Object getData();

    Locale get(int i);

    boolean isEmpty();

    int size();

}
