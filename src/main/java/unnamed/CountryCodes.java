package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Countries of the partner dialog, as the two-letter prefixes of EU VAT numbers. Position 0 is
 * HR, the local country; the others follow alphabetically.
 */
public final class CountryCodes {

    /** Greece is "EL" in VAT numbers, which also makes the detected prefix match here. */
    public static final List<String> CODES = Collections.unmodifiableList(Arrays.asList(
            "HR", "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "EL", "ES", "FI", "FR", "HU",
            "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"));

    private CountryCodes() {
    }

    /**
     * The country name in the given locale, e.g. "DE" gives "Germany" in English. "EL" is named
     * by its ISO code "GR".
     */
    public static String getDisplayName(String code, Locale locale) {
        String iso = "EL".equals(code) ? "GR" : code;
        return new Locale("", iso).getDisplayCountry(locale);
    }
}
