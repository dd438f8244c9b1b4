package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only a decimal number with at most the given digits before and after the point
 * (',' or '.').
 */
public final class DecimalInputFilter implements InputFilter {
    public final int integerDigits;
    public final int fractionDigits;

    public DecimalInputFilter(int integerDigits, int fractionDigits) {
        this.integerDigits = integerDigits;
        this.fractionDigits = fractionDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String pattern = "-?[0-9]{0," + integerDigits + "}([.,][0-9]{0," + fractionDigits + "})?";
        // null keeps the typed text; "" drops it.
        return result.matches(pattern) ? null : "";
    }
}
