/*
 * Stand-in for Firebase Realtime Database's online-status write; firebase-database is not
 * available to this build, so writes go to an in-memory store instead of a server.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Slash-separated database path; empty segments are dropped, so "/a//b/" is "a/b".
 */
public class NodePath {

    public final List<String> segments = new ArrayList<>();

    public NodePath(String path) {
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
