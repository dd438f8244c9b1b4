package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class ScalarValue
	extends
		JsonElement
{
	public final Serializable value;

	public ScalarValue(final Boolean bool)
	{
		Objects.requireNonNull(bool);
		value = bool;
	}

	/**
	 * Stored as a one-character String, so it equals a ScalarValue built from that string. A null
	 * argument throws NullPointerException.
	 */
	public ScalarValue(final Character ch)
	{
		value = ch.toString();
	}

	public ScalarValue(final Number number)
	{
		Objects.requireNonNull(number);
		value = number;
	}

	public ScalarValue(final String string)
	{
		Objects.requireNonNull(string);
		value = string;
	}

	/**
	 * Only the integer box types and BigInteger count; Float, Double and BigDecimal never do, even
	 * for whole values.
	 */
	public static boolean isIntegral(final ScalarValue prim)
	{
		final var value = prim.value;
		if (value instanceof Number)
		{
			final var number = (Number) value;
			if (
				number instanceof BigInteger //
						|| number instanceof Long //
						|| number instanceof Integer //
						|| number instanceof Short //
						|| number instanceof Byte
			)
				return true;
		}
		return false;
	}

	@Override
	public boolean getAsBoolean()
	{
		final var value = this.value;
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		// Strings and numbers are parsed from their string form
		return Boolean.parseBoolean(getAsString());
	}

	/**
	 * Returns the value as a primitive int, parsing it from the string form if it
	 * is not a {@link Number}.
	 */
	@Override
	public int getAsInt()
	{
		return value instanceof Number //
				? asNumber().intValue() //
				: Integer.parseInt(getAsString());
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;

		if (obj == null || getClass() != obj.getClass())
			return false;

		final var that = (ScalarValue) obj;
		final var thatValue = that.value;
		final var thisValue = value;
		if (thisValue == null)
			return thatValue == null;

		// Integer 1 equals Long 1; BigInteger is used only when needed, so longs are not truncated
		// against it.
		if (isIntegral(this) && isIntegral(that))
		{
			if (thisValue instanceof BigInteger || thatValue instanceof BigInteger)
				return asBigInteger().equals(that.asBigInteger());
			return asNumber().longValue() == that.asNumber().longValue();
		}

		// A number never equals a string here, so "1" and 1 differ.
		if (!(thisValue instanceof Number) || !(thatValue instanceof Number))
			return thisValue.equals(thatValue);

		if (thisValue instanceof BigDecimal && thatValue instanceof BigDecimal)
		{
			BigDecimal obj1;
			if (thisValue instanceof BigDecimal)
				obj1 = (BigDecimal) thisValue;
			else
			{
				final var s1 = getAsString();
				obj1 = ObjectUtils.parseBigDecimal(s1);
			}

			BigDecimal obj2;
			if (thatValue instanceof BigDecimal)
				obj2 = (BigDecimal) thatValue;
			else
			{
				final var s2 = that.getAsString();
				obj2 = ObjectUtils.parseBigDecimal(s2);
			}
			// compareTo ignores scale, so 1.0 equals 1.00.
			return obj1.compareTo(obj2) == 0;
		}
		final double a = asDouble();
		final double b = that.asDouble();
		// NaN is treated as equal to NaN, unlike ==.
		return a == b || //
				Double.isNaN(a) && //
						Double.isNaN(b);
	}

	/**
	 * {@inheritDoc} This method uses the same number equality as {@link #equals(Object)} so that the
	 * returned value must be consistent with {@code equals}.
	 */
	@Override
	public int hashCode()
	{
		final var value = this.value;
		if (value == null)
			return 31;

		if (isIntegral(this))
		{
			final long value2 = asNumber().longValue();
			// Hashes integral values through their long, so Integer 1 and Long 1 hash alike.
			return (int) (value2 ^ value2 >>> 32);
		}

		if (value instanceof Number)
		{
			final long value2 = Double.doubleToLongBits(asNumber().doubleValue());
			return (int) (value2 ^ value2 >>> 32);
		}

		return value.hashCode();
	}

	@Override
	public String getAsString()
	{
		final var value = this.value;
		if (value instanceof String)
			return (String) value;

		if (value instanceof Number)
			return asNumber().toString();

		if (value instanceof Boolean)
			return ((Boolean) value).toString();
		// The constructors only store a Boolean, a Number or a String.
		throw new AssertionError("Unexpected value type: " + String.valueOf(value.getClass()));
	}

	/**
	 * Convenience method to get this element as a {@link BigInteger}.
	 *
	 * <p>
	 * A non-integral value is parsed from its {@link #getAsString() string form}.
	 *
	 * @return the object as a {@link BigInteger}.
	 * @throws NumberFormatException if the object string cannot be converted to a {@link BigInteger}.
	 */
	public BigInteger asBigInteger()
	{
		final var value = this.value;
		if (value instanceof BigInteger)
			return (BigInteger) value;

		if (isIntegral(this))
			return BigInteger.valueOf(asNumber().longValue());

		final var s = getAsString();
		// The length is checked before the string is parsed.
		ObjectUtils.checkNumberLength(s);
		return new BigInteger(s);
	}

	/**
	 * Returns the underlying value as a double, parsing it from the string form if it
	 * is not a {@link Number}.
	 */
	public double asDouble()
	{
		return value instanceof Number //
				? asNumber().doubleValue() //
				: Double.parseDouble(getAsString());
	}

	public Number asNumber()
	{
		final var value = this.value;
		if (value instanceof Number)
			return (Number) value;
		// Strings are treated as lazily parsed numbers.
		if (value instanceof String)
			return new LazyNumber((String) value);
		RegistrationTaskHandler.throwUnsupported("Primitive is neither a number nor a string");
		return null;
	}
}
