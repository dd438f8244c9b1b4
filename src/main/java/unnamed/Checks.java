package unnamed;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Value formats of the fiscalization requests. They match the text the protective code (ZKI) is
 * computed from elsewhere, so the signed and the sent values agree.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Date and time as "dd.MM.yyyy'T'HH:mm:ss", e.g. "05.03.2021T14:07:09".
     */
    public static String formatDateTime(Date date) {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat("dd.MM.yyyy'T'HH:mm:ss").format(date);
    }

    /**
     * Two fixed decimals with a dot and no grouping on every device locale, e.g. 1234.5 gives
     * "1234.50".
     */
    public static String formatAmount(double amount) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        return format.format(amount);
    }
}
