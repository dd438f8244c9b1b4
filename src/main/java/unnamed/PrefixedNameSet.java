/*
 * Stores a non-empty set of names flattened into one String array: local names alone, or
 * prefix/local-name pairs when built as prefixed. The constructor fills the array, c writes the
 * names out as text, and i tests membership by reference identity of the stored strings.
 */
package unnamed;

public final class PrefixedNameSet extends TaxCodes {
    public final String[] o;
    public final boolean n;

    public PrefixedNameSet(boolean prefixed, PrefixedName[] names) {
        super((byte) 19);
        this.n = prefixed;
        int length = names.length;
        if (length == 0) {
            ErrorReporter.throwIllegalStateMessage("Trying to construct empty PrefixedNameSet");
            throw null;
        }
        // When prefixed, entries are stored as prefix/local-name pairs.
        String[] nameList = new String[prefixed ? length + length : length];
        // Example: prefixed, names p:a and q:b fill the array as p, a, q, b; unprefixed, the same
        // input gives a, b.
        int ix = 0;
        for (int q = 0; q < length; q++) {

            PrefixedName name = names[q];
            if (prefixed) {
                nameList[ix] = name.prefix;
                ++ix;
            }
            nameList[ix] = name.localName;
            ++ix;
        }
        this.o = nameList;
    }

    @Override
    public final boolean B() {
        return o.length > 1;
    }

    @Override
    public final void c(StringBuffer sb, String spaceStr) {
        // Example: entries x, a, null, b with a space separator write "x:a b"; a null prefix drops
        // the colon as well.
        int ix = 0, len = o.length;
        while (ix < len) {
            if (ix > 0) {
                sb.append(spaceStr);
            }
            if (n) {
                String ns = o[ix++];
                if (ns != null) {
                    sb.append(ns);
                    sb.append(':');
                }
            }
            sb.append(o[ix++]);
        }
    }

    @Override
    public final boolean i(PrefixedName name) {
        final String[] names = this.o;
        int i = 0;
        int len = names.length;
        String ln = name.localName;
        if (n) {
            String ns = name.prefix;
            // Strings are compared with ==, so a name matches only when its prefix and local name
            // are the very instances stored here. The first pair is checked before the loop, which
            // the non-empty rule keeps in bounds.
            if ((names[1] == ln) && (names[0] == ns)) {
                return true;
            }
            for (i = 2; i < len; i += 2) {
                if ((names[i+1] == ln) && (names[i] == ns)) {
                    return true;
                }
            }
        } else {
            if (names[0] == ln) {
                return true;
            }
            for (i = 1; i < len; i++) {
                if (names[i] == ln) {
                    return true;
                }
            }
        }
        return false;
    }
}
