/*
 * Mutable holder for a name, value and count; the constructor leaves description and tag null.
 */
package unnamed;

public final class NamedValue {
    public String description;
    public String tag;
    public String name,value;
    public int count;

    public NamedValue(String name, String value, int count) {

        this.value = value;
        this.name = name;
        this.count = count;

    }
}
