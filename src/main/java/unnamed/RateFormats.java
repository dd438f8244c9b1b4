package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Format of the fixed HRK/EUR conversion rate printed on receipts and orders: five
 * decimals, e.g. 7.5345 gives "7.53450" (the separator follows the default locale).
 */
public final class RateFormats {
    public static final NumberFormat RATE_FORMAT = new DecimalFormat("#0.00000");

    private RateFormats() {
    }
}
