/*
 * Key2 holding an extra int; ordering uses Key2's compareToKey and toString shows only the
 * inherited key, not the int.
 */
package unnamed;

public final class IntegerChildName extends Key2 {
    public final int value;

    public IntegerChildName(String name, int v) {
        super(name);
        this.value = v;
    }

    @Override
    public final int compareTo(Object other) {
        return compareToKey((Key2) other);
    }

    @Override
    public final String toString() {
        return StringUtils2.appendAndBuild(new StringBuilder("IntegerChildName(\""), key, "\")");
    }
}
