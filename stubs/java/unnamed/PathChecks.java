/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

import java.util.Map;

/**
 * Checks that a path may be written and that a value holds only storable types.
 */
public final class PathChecks {

    private PathChecks() {
    }

    /** Rejects the root and paths under the reserved ".info" node. */
    public static void checkWritablePath(NodePath path) {
        if (path.segments.isEmpty()) {
            throw new IllegalArgumentException("Cannot write to the root path");
        }
        if (path.segments.get(0).equals(".info")) {
            throw new IllegalArgumentException("Invalid write location: " + path);
        }
    }

    /** Accepts null, strings, booleans, numbers and maps with string keys of those. */
    public static void checkWritableValue(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Map keys must be strings: " + entry.getKey());
                }
                checkWritableValue(entry.getValue());
            }
        } else if (value != null && !(value instanceof String) && !(value instanceof Boolean)
                && !(value instanceof Number)) {
            throw new IllegalArgumentException("Cannot store value of type " + value.getClass().getName());
        }
    }
}
