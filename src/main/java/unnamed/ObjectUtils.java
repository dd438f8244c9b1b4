package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Small helpers for the database upgrade guard and for JSON sent to the server.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Key of the failure count of one upgrade step in the db_upgrade_guard preferences, e.g.
     * "upgrade_27_28".
     */
    public static String upgradeKey(int oldVersion, int newVersion) {
        return "upgrade_" + oldVersion + "_" + newVersion;
    }

    /**
     * Parses JSON text into a Gson element (a JsonObject for an object). Malformed text throws
     * JsonSyntaxException.
     */
    public static JsonElement parseJson(String json) {
        return JsonParser.parseString(json);
    }
}
