/*
 * Number that keeps its text and parses it again on each conversion, caching nothing. Equality and
 * hash use the raw string, so "1" and "1.0" are different values. Malformed text surfaces as
 * NumberFormatException from the parse methods.
 */
package unnamed;

public final class LazyNumber extends Number {
    public final String value;

    public LazyNumber(String str) {
        this.value = str;
    }

    @Override
    public final double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof LazyNumber) ? false : this.value.equals(((LazyNumber) obj).value);
    }

    @Override
    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Tries int, then long cast down to its low 32 bits, so "4294967297" gives 1. For text neither
     * accepts, such as "2.5", the result is ObjectUtils.parseBigDecimal(...).intValue().
     */
    @Override
    public final int intValue() {
        String str = this.value;
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(str);
            } catch (NumberFormatException e2) {
                return ObjectUtils.parseBigDecimal(str).intValue();
            }
        }
    }

    /**
     * Text that Long.parseLong rejects, such as "1e3" or "2.5", falls back to
     * ObjectUtils.parseBigDecimal(...).longValue().
     */
    @Override
    public final long longValue() {
        String str = this.value;
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return ObjectUtils.parseBigDecimal(str).longValue();
        }
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
