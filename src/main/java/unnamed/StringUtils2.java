package unnamed;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * String joining, row-to-JSON copying and the ordinals of enum constants that are kept as ints
 * (1 for the first constant, 0 for none).
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /** The ordinal of a constant kept as an int: 1 gives 0. 0 stands for null and throws. */
    public static int ordinalOf(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static int ordinal(int value) {
        return ordinalOf(value);
    }

    public static int toIndex(int value) {
        return ordinalOf(value);
    }

    /** The int values of an enum with count constants, 1 to count in declaration order. */
    public static int[] valuesOf(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAll(StringBuilder sb, String first, String second, String third) {
        return sb.append(first).append(second).append(third).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String joinParams(StringBuilder sb, String separator, String param) {
        return appendAndBuild(sb, separator, param);
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /** url + "&id=" + value, e.g. for the query string of a request. */
    public static String appendParam(String url, String name, String value) {
        return url + name + value;
    }

    /**
     * Puts the text of column into json under key and returns the text of column next, so the
     * caller can add it under its own key.
     */
    public static String putColumnAndGetString(Cursor cursor, int column, JsonObject json, String key, int next) {
        json.addProperty(key, cursor.getString(column));
        return cursor.getString(next);
    }

    public static String addPropertyAndGetString(Cursor cursor, int column, JsonObject json, String key, int next) {
        return putColumnAndGetString(cursor, column, json, key, next);
    }
}
