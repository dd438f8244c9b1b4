package unnamed;

import java.text.DecimalFormat;

/**
 * Number formats of the sales and report screens. Amounts, prices and money use two decimals,
 * quantities up to three. DecimalFormat is not thread safe: use these on the main thread.
 */
public final class CurrencyFormats {
    public static final DecimalFormat amountFormat = new DecimalFormat("0.00");
    public static final DecimalFormat amount = amountFormat;
    public static final DecimalFormat priceFormat = amountFormat;
    public static final DecimalFormat currencyFormatter = amountFormat;
    public static final DecimalFormat quantityFormat = new DecimalFormat("0.###");

    private CurrencyFormats() {
    }
}
