package unnamed;

import java.text.DecimalFormat;
import java.util.Random;

public abstract class XmlUtils {
    public static final int DEFAULT_VALUE = 0;

    static {
        new DecimalFormat("000000");
        new Random();
    }

    /**
     * Null in gives null out. Example: a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
     */
    public static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // These characters are part of the XML syntax, so they
            // must be escaped.
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else if (c == '\'') {
                sb.append("&apos;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
