package unnamed;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.model.VatCheckResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tip row count for the restore check, and the reading of a VIES VAT number check response.
 */
public final class PatternNode {

    private PatternNode() {
    }

    public static int countTips(SQLiteDatabase db) {
        return (int) DatabaseUtils.queryNumEntries(db, "tips");
    }

    /**
     * Reads the JSON answer of the VIES check-vat-number service: valid (or isValid), name and
     * address. The address's first line is the street and its last line "postcode city"; a
     * one-line address gives only the street. Name and address "---" (not disclosed) count as
     * absent. An error answer gives an invalid result with the first error code as its message.
     */
    public static VatCheckResult parse(String json) throws JSONException {
        JSONObject response = new JSONObject(json);
        boolean valid = response.optBoolean("valid", response.optBoolean("isValid", false));
        String name = disclosed(response, "name");
        String address = disclosed(response, "address");
        String street = null;
        String postcode = null;
        String city = null;
        if (address != null) {
            String[] lines = address.trim().split("\\s*\\n\\s*");
            street = lines[0];
            if (lines.length > 1) {
                String last = lines[lines.length - 1];
                int space = last.indexOf(' ');
                if (space > 0) {
                    postcode = last.substring(0, space);
                    city = last.substring(space + 1).trim();
                } else {
                    city = last;
                }
            }
        }
        String error = null;
        JSONArray errors = response.optJSONArray("errorWrappers");
        if (errors != null && errors.length() > 0) {
            valid = false;
            error = disclosed(errors.getJSONObject(0), "error");
        } else if (!valid) {
            error = disclosed(response, "userError");
        }
        return new VatCheckResult(valid, name, address, street, postcode, city, error);
    }

    /** The trimmed text of the key, or null when it is missing, JSON null, blank or "---". */
    private static String disclosed(JSONObject object, String key) {
        String value = object.isNull(key) ? "" : object.optString(key).trim();
        return value.isEmpty() || "---".equals(value) ? null : value;
    }
}
