package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the attributes column of a receipt: a JSON object such as {"buyerName":"Ana"}, or NULL.
 */
public final class ReceiptAttributes {
    private ReceiptAttributes() {
    }

    /** The buyerName of the attributes; null when there are none, or the text is no such object. */
    public static String readBuyerName(String attributes) {
        if (attributes == null || attributes.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(attributes);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonElement name = ((JsonObject) element).get("buyerName");
            return name == null || name.isJsonNull() ? null : name.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
