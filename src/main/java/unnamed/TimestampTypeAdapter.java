/*
 * Type adapter for java.sql.Timestamp that delegates to an adapter for java.util.Date. Reading
 * takes the delegate's Date and copies its millisecond time into a new Timestamp. Writing hands
 * the Timestamp, which is a Date subclass, straight to the delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;

public final class TimestampTypeAdapter extends TypeAdapter 
{
	/** Static variables. */
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory();

	/** Field variables. */
	public final TypeAdapter delegate;

	// =================================================================================================

	public TimestampTypeAdapter(TypeAdapter delegate) 
	{
		this.delegate = delegate;
	}

	// =================================================================================================

	@Override
	public Object read(JsonReader2 reader) throws MalformedURLException,
		UnknownHostException,
		ParseException2 
	{
		java.util.Date date = (java.util.Date) this.delegate.read(reader);
		// A null date from the delegate stays null; only whole milliseconds carry over, so the
		// nanosecond part is zero beyond them.
		return date != null ? new Timestamp(date.getTime()) : null;
	}

	// -------------------------------------------------------------------------

	@Override
	public void write(JsonWriter writer, Object value) throws IOException 
	{
		Timestamp timestamp = (Timestamp) value;
		// Works because Timestamp extends java.util.Date; a value of any other type throws
		// ClassCastException at the cast.
		this.delegate.write(writer, timestamp);
	}

	// =================================================================================================
}
