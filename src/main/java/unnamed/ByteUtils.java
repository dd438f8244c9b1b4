/*
 * Holds shared byte constants, the UTF-8 charset and an empty byte array, plus small helpers for
 * null checks and for folding a long into an int hash.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ByteUtils
{
    public static final Charset UTF8;

    public static final byte[] EMPTY_BYTES;

    /**
     * Class loading builds a zero-length reader over the empty array and sets its limit to 0; a
     * ByteReadException there is rethrown as IllegalArgumentException.
     */
    static
    {
        Charset.forName("US-ASCII");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(ByteUtils.EMPTY_BYTES);
        final ByteReader byteReader = new ByteReader(ByteUtils.EMPTY_BYTES, 0, 0, false);
        try
        {
            byteReader.setLimit(0);
        }
        catch(ByteReadException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    public static void checkNotNull(final Object object, final String s)
    {
        if(object != null)
        {
            return;
        }
        // Only a null object reaches this call, which passes s along as the message.
        CollectionSupplier.throwNullPointer(s);
    }

    public static int hashLong(long n)
    {
        // XORs the high 32 bits into the low ones and keeps the low 32, e.g. n = 0x100000001 gives
        // 1 ^ 1 = 0.
        return (int)(n ^ n >>> 32);
    }
}
