/*
 * Marker interface extending the raw List type without adding members.
 */
package unnamed;

import java.util.List;

public interface RawList extends List {
}
