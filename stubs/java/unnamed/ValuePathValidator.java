/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

/**
 * Checks that a value may be written at a path; keys of the converted value are checked too.
 */
public class ValuePathValidator {

    private final NodePath path;

    public ValuePathValidator(NodePath path) {
        this.path = path;
    }

    public void validate(Object value) {
        Object plain = PlainTypeConverter.convert(value);
        if (plain instanceof java.util.Map) {
            for (Object key : ((java.util.Map<?, ?>) plain).keySet()) {
                String name = String.valueOf(key);
                if (name.isEmpty() || name.contains("/") || name.contains(".") || name.contains("#")
                        || name.contains("$") || name.contains("[") || name.contains("]")) {
                    throw new IllegalArgumentException("Invalid key " + name + " at " + path);
                }
            }
        }
    }
}
