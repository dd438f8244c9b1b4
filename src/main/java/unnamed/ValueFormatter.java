/*
 * Formats values into text and parses text back into values, one instance per kind. The byte
 * passed to the constructor selects a branch in formatValue and parseValue, and the public
 * constants cover kinds 0 to 10. The java.text format objects are static and shared, and each
 * instance's format and parse take a lock on that instance around them. parseOrDefault turns empty
 * input or a ParseException into the caller's default value.
 */
package unnamed;

import com.garbevo.takuin.app.TakuinApplication;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public final class ValueFormatter {

    /**
     * Kind numbers match the case labels in formatValue and parseValue. Kinds 0 to 6 handle bytes
     * and numbers, and kinds 7 to 10 handle dates.
     */
    public static final ValueFormatter BYTES = new ValueFormatter((byte) 0);
    public static final ValueFormatter EURO = new ValueFormatter((byte) 1);
    public static final ValueFormatter CURRENCY = new ValueFormatter((byte) 2);
    public static final ValueFormatter GROUPED_DECIMAL = new ValueFormatter((byte) 3);
    public static final ValueFormatter PLAIN_DECIMAL = new ValueFormatter((byte) 4);
    public static final ValueFormatter INTEGER = new ValueFormatter((byte) 5);
    public static final ValueFormatter PERCENT = new ValueFormatter((byte) 6);

    public static final ValueFormatter DOTTED_DATE = new ValueFormatter((byte) 7);
    public static final ValueFormatter DOTTED_DATE_TIME = new ValueFormatter((byte) 8);
    public static final ValueFormatter ISO_DATE_TIME = new ValueFormatter((byte) 9);
    public static final ValueFormatter DATE_TIME = new ValueFormatter((byte) 10);

    // Resource content travels Base64-encoded, as AppLogo reads the logo; decode gives its text.
    public static final ValueFormatter TEXT_CODEC = BYTES;

    public static final NumberFormat INTEGER_FORMAT = NumberFormat.getIntegerInstance();

    public static final DecimalFormat GROUPED_DECIMAL_FORMAT = new DecimalFormat("#,##0.00");
    public static final DecimalFormat PLAIN_DECIMAL_FORMAT = new DecimalFormat("0.00");
    public static final DecimalFormat percentFormat = new DecimalFormat("#,##0.##%");
    public static final DecimalFormat euroFormat = new DecimalFormat("#,##0.## EUR");
    /**
     * Starts as null and is built on first use from an app string resource. After that it stays in
     * this static field for every instance.
     */
    public static DecimalFormat currencyFormat = null;

    public static final String ISO_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** Date pattern of the JSON mappers, the same as ISO_PATTERN. */

    public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance();
    public static final DateFormat DATE_TIME_FORMAT = DateFormat.getDateTimeInstance();

    public static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("dd.MM.yyyy.");
    public static final SimpleDateFormat dottedDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat(ISO_PATTERN);

    static {
        DateFormat.getTimeInstance();
        new SimpleDateFormat("HH:mm:ss");
        new SimpleDateFormat("yyyy-MM-dd");
    }

    private final byte kind;

    public ValueFormatter(byte kind) {
        this.kind = kind;
    }

    /**
     * A null value gives "" without reaching the switch. Otherwise the lock on this instance
     * serialises its use of the shared java.text format, because those format classes are not
     * thread-safe.
     */
    public final String format(Object value) {
        if (value == null) return "";
        synchronized (this) {
            return formatValue(value);
        }
    }

    /**
     * Decodes with the Base64 DEFAULT flags and passes the resulting byte array to format. For
     * kind 0 this gives the UTF-8 text.
     */
    public final String decode(String encoded) {
        return format(android.util.Base64.decode(encoded, android.util.Base64.DEFAULT));
    }

    /**
     * With an English default locale, kind 3 turns 1234.5 into "1,234.50", kind 1 turns it into
     * "1,234.5 EUR", and kind 6 turns 0.125 into "12.5%". Kind 5 takes longValue first, so 3.9
     * prints as "3".
     */
    public final String formatValue(Object valueNotNull) {
        return switch (kind) {
            case 0 -> new String((byte[]) valueNotNull, StandardCharsets.UTF_8);
            case 1 -> euroFormat.format(CityColumns.toDouble((Number) valueNotNull));
            case 2 -> {
                // The pattern is read from the application's string resource only on the first
                // currency use.
                if (currencyFormat == null) {
                    String currencyPattern = ((TakuinApplication) AppHolder.getInstance().application).getString(StringResources.format_currency);
                    currencyFormat = new DecimalFormat(currencyPattern);
                }
                yield currencyFormat.format(CityColumns.toDouble((Number) valueNotNull));
            }
            case 3 -> GROUPED_DECIMAL_FORMAT.format(CityColumns.toDouble((Number) valueNotNull));
            case 4 -> PLAIN_DECIMAL_FORMAT.format(CityColumns.toDouble((Number) valueNotNull));
            case 5 -> INTEGER_FORMAT.format(((Number) valueNotNull).longValue());
            case 6 -> percentFormat.format(CityColumns.toDouble((Number) valueNotNull));
            case 7 -> dottedDateFormat.format(valueNotNull);
            case 8 -> dottedDateTimeFormat.format(valueNotNull);
            case 9 -> isoDateTimeFormat.format(valueNotNull);
            // Any kind outside 0 to 9 falls into this branch and needs a Date.
            default /*10*/ -> DATE_TIME_FORMAT.format((Date) valueNotNull);
        };
    }

    @SuppressWarnings("unchecked")
    public final <T> T parseOrDefault(String string, Integer intDefaultForNumber) {
        // Null or empty input returns the default without parsing; the default may itself be null.
        // The result is typed by the caller, e.g. Date for the date kinds.
        if (string == null || "".equals(string)) return (T) intDefaultForNumber;
        // Only a ParseException falls back to the default. Any other exception passes to the
        // caller.
        try {
            synchronized (this) {
                return (T) parseValue(string);
            }
        } catch (ParseException e) {
            return (T) intDefaultForNumber;
        }
    }

    public final Object parseValue(String string) throws ParseException {
        // A fresh copy of the grouped format is made on every call, whatever the kind, so parsing
        // with it never touches the shared instance.
        NumberFormat decFormatFallback = (NumberFormat) GROUPED_DECIMAL_FORMAT.clone();
        return switch (kind) {
            case 0 -> string.getBytes(StandardCharsets.UTF_8);
            // Input without the " EUR" suffix fails the first parse. It is then read as a plain
            // grouped number and divided by 100, so "250" becomes 2.5.
            case 1 -> {
                Double value;
                try {
                    value = Objects.requireNonNull(euroFormat.parse(string)).doubleValue();
                } catch (ParseException ignore) {
                    value = Objects.requireNonNull(decFormatFallback.parse(string)).doubleValue() / 100.0;
                }
                yield value;
            }
            case 2 -> {
                Double value;
                try {
                    if (currencyFormat == null) {
                        String currencyPattern = ((TakuinApplication) AppHolder.getInstance().application).getString(StringResources.format_currency);
                        currencyFormat = new DecimalFormat(currencyPattern);
                    }
                    value = Objects.requireNonNull(currencyFormat.parse(string)).doubleValue();
                } catch (ParseException ignore) {
                    // The currency fallback keeps the number as written, with no division by 100.
                    value = Objects.requireNonNull(decFormatFallback.parse(string)).doubleValue();
                }
                yield value;
            }
            case 3 -> Objects.requireNonNull(decFormatFallback.parse(string)).doubleValue();
            case 4 -> Objects.requireNonNull(PLAIN_DECIMAL_FORMAT.parse(string)).doubleValue();
            // An integer instance parses only the integer part, so "1,234.9" yields 1234.
            case 5 -> Objects.requireNonNull(INTEGER_FORMAT.parse(string)).intValue();
            // "12.5%" parses to 0.125 through the percent pattern. "12.5" fails that parse, goes
            // through the fallback and gives 12.5 / 100 = 0.125, so both forms agree.
            case 6 -> {
                Double value;
                try {
                    value = Objects.requireNonNull(percentFormat.parse(string)).doubleValue();
                } catch (ParseException ignore) {
                    value = Objects.requireNonNull(decFormatFallback.parse(string)).doubleValue() / 100.0;
                }
                yield value;
            }
            case 7 -> dottedDateFormat.parse(string);
            case 8 -> dottedDateTimeFormat.parse(string);
            case 9 -> isoDateTimeFormat.parse(string);
            // Tries a full date-time first and falls back to a date alone. A ParseException from
            // the second parse passes up to parseOrDefault.
            default /*10*/ -> {
                Date value;
                try {
                    value = DATE_TIME_FORMAT.parse(string);
                } catch (ParseException fdex) {
                    value = DATE_FORMAT.parse(string);
                }
                yield value;
            }
        };

    }
}
