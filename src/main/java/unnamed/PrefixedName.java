/*
 * Holds a name with an optional prefix, orders and compares such names, and renders them as
 * prefix:localName. setName stores both parts, turns an empty prefix into null and clears the
 * cached hash so hashCode recomputes it.
 */
package unnamed;

public final class PrefixedName implements Comparable {

    public String localName;
    public String prefix;
    public volatile int hashCache = 0;

    public PrefixedName(String prefix, String tag) {
        this.hashCache = 0;
        setName(prefix, tag);
    }

    @Override
    public int compareTo(Object cmp) {
        PrefixedName qN = (PrefixedName) cmp;
        String inPrefix = qN.prefix;
        // Names without a prefix sort before prefixed ones; otherwise prefixes decide first, then
        // local names. Example: (null, b) compared with (a, a) returns -1.
        if (inPrefix == null || inPrefix.length() == 0){
            if (prefix != null && prefix.length() > 0) {
                return 1;
            }
        } else {
            if (prefix == null || prefix.length() == 0){
                return -1;
            }
            int pres = prefix.compareTo(inPrefix);
            if (pres != 0) {
                return pres;
            }
        }
        return localName.compareTo(qN.localName);
    }

    public boolean matches(String name, boolean usePrefix) {
        boolean bl;
        if (usePrefix) {
            // Both branches compare strings with ==, by reference. With usePrefix false, the name
            // lang matches only an 8-character local name, xml: followed by lang.
            bl = "xml" == prefix && localName == name;
        } else {
            bl = localName.length() == name.length() + 4 && localName.startsWith("xml:") && localName.endsWith(name);
        }
        return bl;
    }

    public void setName(String p, String tag) {
        localName = tag;
        prefix = (p != null && p.length() == 0) ? null : p;
        hashCache = 0;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PrefixedName)) {
            return false;
        }
        PrefixedName nameB = (PrefixedName) other;

        // Both parts are compared by reference, not with String.equals.
        if (this.localName != nameB.localName) {
            return false;
        }
        return prefix == nameB.prefix;
    }

    public int hashCode() {
        // Zero marks the cache as empty, so a name whose real hash is 0 is recomputed on every
        // call.
        if (hashCache == 0) {
            int cache = localName.hashCode();
            // Use of XOR means nameStrings "foo:bar" and "bar:foo", will return the same hash
            // but will still return false when tested for equals()
            if (prefix != null) {
                cache ^= prefix.hashCode();
            }
            hashCache = cache;
        }
        return hashCache;
    }

    public String toString() {
        if (prefix != null && prefix.length() != 0) {
            int pSize = prefix.length() + localName.length() ;
            // Capacity is both lengths plus one for the colon.
            StringBuffer combine = new StringBuffer(pSize + 1);
            combine.append(prefix);
            combine.append(':');
            combine.append(localName);
            return combine.toString();
        }
        return localName;
    }
}
