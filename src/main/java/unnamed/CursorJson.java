package unnamed;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * Copies cursor columns into JSON rows, two at a time.
 */
public final class CursorJson {
    private CursorJson() {
    }

    /**
     * Puts the text of column putIndex under key in json and returns the text of column
     * returnIndex, for the caller to add under the next key.
     */
    public static String putAndGet(Cursor cursor, int putIndex, JsonObject json, String key, int returnIndex) {
        json.addProperty(key, cursor.getString(putIndex));
        return cursor.getString(returnIndex);
    }
}
