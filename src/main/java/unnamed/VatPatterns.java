package unnamed;

import java.util.regex.Pattern;

/**
 * Format of a foreign (EU) VAT number: a two-letter country prefix and 2 to 12 letters or digits,
 * e.g. "DE123456789" or "NL123456789B01". Case is ignored.
 */
public final class VatPatterns {

    public static final Pattern TAX_ID = Pattern.compile("[A-Za-z]{2}[0-9A-Za-z]{2,12}");

    private VatPatterns() {
    }
}
