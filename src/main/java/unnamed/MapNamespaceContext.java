/*
 * Maps XPath prefixes to namespace URIs from a caller's map, which is kept by reference, so later
 * changes to that map show up in lookups.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Resolves XPath prefixes from a prefix to URI map.
 */
public final class MapNamespaceContext implements NamespaceContext {
    private final Map<String, String> namespaces;

    public MapNamespaceContext(Map<String, String> namespaces) {
        this.namespaces = namespaces;
    }

    @Override
    public String getNamespaceURI(String prefix) {
        String uri = namespaces.get(prefix);
        // An unknown prefix gives the empty no-namespace URI instead of null.
        return uri != null ? uri : XMLConstants.NULL_NS_URI;
    }

    @Override
    public String getPrefix(String namespaceURI) {
        // With several prefixes for one URI, the first in the map's iteration order wins, and
        // getPrefixes returns only that one.
        for (Map.Entry<String, String> entry : namespaces.entrySet()) {
            if (entry.getValue().equals(namespaceURI)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public Iterator<String> getPrefixes(String namespaceURI) {
        String prefix = getPrefix(namespaceURI);
        return prefix == null ? Collections.<String>emptyIterator() : Collections.singletonList(prefix).iterator();
    }
}
