package unnamed;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * Orders changelog entries by their "version", newest first; a missing version counts as 0.
 */
public final class ChangelogComparator implements Comparator<JSONObject> {
    public final byte kind;

    public ChangelogComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(JSONObject first, JSONObject second) {
        return Integer.compare(second.optInt("version"), first.optInt("version"));
    }
}
