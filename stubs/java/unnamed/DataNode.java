/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

import java.util.Map;

/**
 * Immutable stored value with its priority. Maps hold child nodes by key.
 */
public class DataNode {

    /** A string, boolean, number, or a map of key to DataNode; null when empty. */
    public final Object value;
    public final DataNode priority;

    public DataNode(Object value, DataNode priority) {
        this.value = value;
        this.priority = priority;
    }

    /** The value as plain types, maps of children turned back into maps of plain values. */
    public Object plainValue() {
        if (value instanceof Map) {
            Map<String, Object> result = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result.put(String.valueOf(entry.getKey()), ((DataNode) entry.getValue()).plainValue());
            }
            return result;
        }
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
