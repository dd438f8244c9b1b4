/*
 * Converts between UTF-8 bytes and Java Strings, with the mode choosing one of two implementations
 * for each direction. Mode 0 decodes by hand, checks each multibyte sequence against the UTF-8
 * rules, and writes supplementary code points as surrogate pairs. Mode 0 also encodes by hand with
 * room checks before every write. Any other mode decodes through the JDK String constructor and
 * then rejects inputs that needed replacement characters. It encodes through UnsafeMemory.putByte,
 * after an upfront size check. In both modes decoding throws CodingException on malformed input,
 * and encoding throws when room runs out or a surrogate lacks its partner.
 */
package unnamed;

import java.util.Arrays;

public final class Utf8Codec extends ContextHelper
{
    /**
     * 0 selects the hand-written decoder and encoder; any other value selects the JDK-based
     * decoder and the UnsafeMemory-based encoder.
     */
    public final byte mode;

    public Utf8Codec(byte mode)
    {
        this.mode = mode;
    }

    /**
     * Decodes the size bytes that start at offset. Both modes reject malformed input rather than
     * replace it.
     */
    @Override
    public final String decode(final byte[] data, final int offset, final int size)
    throws CodingException
    {
        switch (this.mode)
        {
        case (0):
        {
            // properly handle (and reject!) malformed sequences!
            if((offset | size | data.length - offset - size) < 0)
            {
                // The OR of the three ints is negative exactly when one of them is. For example,
                // length 10, offset 4 and size 8 leave -2 bytes after the slice, so this throws.
                throw new ArrayIndexOutOfBoundsException(
                    String.format(
                        "buffer length=%d, index=%d, size=%d",
                        data.length,
                        offset,
                        size
                    )
                );
            }

            // Exclusive end of the slice; every read below stays under it.
            final int limit = offset + size;

            // preallocate for the worst case
            char[] outbuf = new char[size];

            // outpos counts chars written. n input bytes never yield more than n chars (four bytes
            // give two), so it stays within size.
            int outpos = 0;
            int tmpoff = offset;

            // attempt to quickly consume low-ascii characters first
            {
                byte tmp;
                // Stops at the first byte with the high bit set, which is negative as a Java byte;
                // the general loop continues from that byte.
                while(tmpoff < limit && (tmp = data[tmpoff]) >= 0)
                {
                    ++tmpoff;
                    outbuf[outpos++] = (char)tmp;
                }
            }

            // consume the remaining input, including multibyte sequences
            while(tmpoff < limit)
            {
                // retrieve the leading byte of the sequence
                byte b0 = data[tmpoff++];

                // Signed comparisons split the lead byte into ranges. 0x00 to 0x7F takes this
                // branch, 0x80 to 0xDF the two-byte branch, 0xE0 to 0xEF the three-byte branch,
                // and 0xF0 to 0xFF the four-byte branch.
                if(b0 >= 0)
                {
                    outbuf[outpos++] = (char)b0;
                }
                else if(b0 < (byte)0xe0) // 110x xxxx
                {
                    // reject inputs without a follow up byte!
                    if(tmpoff >= limit)
                    {
                        throw CodingException.malformedInput();
                    }

                    // read the continuation byte
                    final byte b1 = data[tmpoff++];

                    // decode the two-byte form 110x xxxx 10xxxxxx
                    if(b0 >= (byte)0xc2 && CityColumns.isContinuationByte(b1))
                    {
                        // Lead bytes C0 and C1 would give values below 0x80, so they fail the C2
                        // bound. For example, C3 A9 gives (3 << 6) | 0x29 = 0xE9.
                        outbuf[outpos++] = (char)(((b0 & 0x1f) << 6) | (b1 & 0x3f));
                    }
                    else
                    {
                        // Also reached for a continuation byte (0x80 to 0xBF) appearing as the
                        // lead, since it lies below C2.
                        throw CodingException.malformedInput();
                    }
                }
                else if(b0 < (byte)0xf0) // 1110 xxxx
                {
                    // reject inputs without two follow up bytes!
                    if(tmpoff >= limit - 1)
                    {
                        // tmpoff >= limit - 1 means fewer than two bytes remain. For example,
                        // limit 5 and tmpoff 4 leave only one.
                        throw CodingException.malformedInput();
                    }

                    // read both continuation bytes
                    final byte b1 = data[tmpoff++];
                    final byte b2 = data[tmpoff++];

                    // decode the three-byte form 1110 xxxx 10xxxxxx 10xxxxxx,
                    // rejecting overlong forms and surrogate code points
                    if(CityColumns.isContinuationByte(b1)
                        && (b0 != (byte)0xe0 || b1 >= (byte)0xa0)
                        && (b0 != (byte)0xed || b1 < (byte)0xa0)
                        && CityColumns.isContinuationByte(b2)
                    )
                    {
                        // After E0 the second byte must be A0 to BF, or the value would fall below
                        // 0x800. After ED it must be 80 to 9F, which keeps the value below 0xD800.
                        // For example, E2 82 AC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
                        outbuf[outpos++] = (char)(
                            ((b0 & 0x0f) << 12)
                            | ((b1 & 0x3f) << 6)
                            | (b2 & 0x3f)
                        );
                    }
                    else
                    {
                        throw CodingException.malformedInput();
                    }
                }
                else // 1111 xxxx
                {
                    // reject everything without three follow up bytes!
                    if(tmpoff >= limit - 2)
                    {
                        // Fewer than three bytes remain after the lead.
                        throw CodingException.malformedInput();
                    }

                    // read the three continuation bytes
                    final byte b1 = data[tmpoff++];
                    final byte b2 = data[tmpoff++];
                    final byte b3 = data[tmpoff++];

                    // decode the four-byte form 1111 0xxx 10xxxxxx 10xxxxxx 10xxxxxx
                    if((int)(b0 << (byte)28) + (b1 + (byte)0x70) >> 30 == 0
                        && CityColumns.isContinuationByte(b1)
                        && CityColumns.isContinuationByte(b2)
                        && CityColumns.isContinuationByte(b3)
                    )
                    {
                        // The shift test passes for F0 with b1 90 to BF, for F1 to F3, and for F4
                        // with b1 80 to 8F. For F0, b0 << 28 is 0, so b1 = 8F gives -1 after >>
                        // 30, and that overlong form fails. For F4, 0x40000000 is added, so b1 =
                        // 90 gives 1, and that value above U+10FFFF fails. F5 and higher also
                        // fail.
                        final int seq = (
                            ((b0 & 0x07) << 18)
                            | ((b1 & 0x3f) << 12)
                            | ((b2 & 0x3f) << 6)
                            | (b3 & 0x3f)
                        );

                        // write the code point as a surrogate pair
                        outbuf[outpos++] = (char)(0xd7c0 + (seq >>> 10));
                        // 0xD7C0 is 0xD800 minus (0x10000 >> 10), which folds the 0x10000 offset
                        // into the high surrogate. For example, F0 9F 98 80 gives seq 0x1F600,
                        // high char 0xD7C0 + 0x7D = 0xD83D, and low char 0xDC00 + 0x200 = 0xDE00.
                        outbuf[outpos++] = (char)(0xdc00 + (seq & 0x03ff));
                    }
                    else
                    {
                        throw CodingException.malformedInput();
                    }
                }
            }

            // Only the chars actually written are kept; multibyte input leaves the tail of outbuf
            // unused.
            return new String(outbuf, 0, outpos);
        }
        default:
            // This constructor substitutes U+FFFD for bytes it cannot decode instead of throwing,
            // so the check below must tell a substitution from a real U+FFFD.
            final String ret = new String(data, offset, size, ByteUtils.UTF8);
            // Accepts when no U+FFFD appears, or when re-encoding gives back exactly the bytes
            // from offset to offset + size. The second case means every U+FFFD was present as EF
            // BF BD in the input.
            if(ret.indexOf(0xfffd) < 0 || Arrays.equals(
                    ret.getBytes(ByteUtils.UTF8),
                    Arrays.copyOfRange(data, offset, size + offset)))
            {
                return ret;
            }

            throw CodingException.malformedInput();
        }
    }

    /**
     * Writes subject as UTF-8 into output from offset, using at most length bytes, and returns the
     * index just past the last byte written.
     */
    @Override
    public final int encode(final byte[] output, final int offset, final int length, final String subject)
    {
        switch (this.mode)
        {
        case (0):
        {
            final int strLen = subject.length();

            int outpos = offset;
            // Exclusive end of the writable range.
            final int outlen = length + offset;

            // write leading ASCII characters directly, one byte each
            int i = 0;
            // Stops at the first non-ASCII char or when the range is full, whichever comes first.
            for(; i < strLen && i + offset < outlen; ++i)
            {
                char c;
                if((c = subject.charAt(i)) < (char)0b10000000)
                {
                    output[i + offset] = (byte)c;
                }
                else
                {
                    break;
                }
            }

            // if the offset specifies that everything has been encoded, end it here
            if(i == strLen)
            {
                // Everything was ASCII and fit; an empty subject returns offset.
                return outpos + strLen;
            }

            // If the fast loop ended for lack of room, the next char fails every room test below
            // and reaches the final throw.
            outpos += i;

            // if we've gotten here, then there's at least one character we have to deal with
            while(i < strLen)
            {
                char c;

                // capture single-byte dst as an optimization case
                if((c = subject.charAt(i)) < (char)0b10000000 && outpos < outlen)
                {
                    output[outpos++] = (byte)c;
                }

                // capture double-byte dst, as long as we have room for it
                else if(c < (char)0b100000000000 && outpos <= outlen - 2)
                {
                    // The 0x80 bit is already inside 0xC0, so this is 0xC0 | (c >>> 6). For
                    // example, 'é' (0xE9) becomes C3 A9.
                    output[outpos++] = (byte)(0b10000000 | (c >>> 6) | 0b11000000);
                    output[outpos++] = (byte)((c & 0x003f) | 0b10000000);
                }

                // capture triple-byte dst, as long as we have a reasonable amount of space
                else if((c < (char)0xd800 || 0xdfff < c) && outpos <= outlen - 3)
                {
                    // Handles every char from 0x800 to 0xFFFF except surrogates. For example,
                    // 0x20AC becomes E2 82 AC.
                    output[outpos++] = (byte)((c >>> 12) | 0b11100000);
                    output[outpos++] = (byte)(0b10000000 | ((c >>> 6) & 0x003f));
                    output[outpos++] = (byte)(0b10000000 | (c & 0x003f));
                }

                // finally, use surrogate stepping to capture quadruple-byte dst
                else if(outpos <= outlen - 4)
                {
                    // verify we're interpreting a valid surrogate pair
                    char c2;
                    if(i + 1 != strLen && Character.isSurrogatePair(c, c2 = subject.charAt(i + 1)))
                    {
                        // The pair uses two chars, so i advances here and again at the end of the
                        // loop.
                        ++i;
                        final int cp = Character.toCodePoint(c, c2);
                        // For example, U+1F600 becomes F0 9F 98 80.
                        output[outpos++] = (byte)((cp >>> 18) | 0b11110000);
                        output[outpos++] = (byte)(0b10000000 | ((cp >>> 12) & 0x003f));
                        output[outpos++] = (byte)(0b10000000 | ((cp >>> 6) & 0x003f));
                        output[outpos++] = (byte)(0b10000000 | (cp & 0x003f));
                    }
                    else
                    {
                        throw new UnpairedSurrogateException(i + 1 != strLen ? i : i - 1, strLen);
                    }
                }

                else
                {
                    // With too little room, a surrogate without its partner is still reported as
                    // unpaired rather than as a full buffer.
                    if(0xd800 <= c && c <= 0xdfff
                        && (i + 1 == strLen || !Character.isSurrogatePair(c, subject.charAt(i + 1))))
                    {
                        throw new UnpairedSurrogateException(i, strLen);
                    }
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + outpos);
                }
                ++i;
            }
            return outpos;
        }
        default:
            // positions are tracked as long values for the byte writer
            long outStart = offset;
            // Exclusive end of the writable range, kept as a long like outStart.
            long outend = outStart + length;
            int len = subject.length();
            // Each char needs at least one byte, so more chars than length cannot fit. The second
            // test fails when offset + length runs past the array, for example length 8 with
            // length 6 and offset 3. The message names the last char of subject.
            if (len > length || output.length - length < offset)
            {
                final int index = offset + length;
                throw new ArrayIndexOutOfBoundsException("Failed writing " + subject.charAt(--len) + " at index " + index);
            }

            int i = 0;
            char c;
            // No room test is needed here: the check above ensures len ≤ length, and each ASCII
            // char takes one byte.
            for (; i < len && (c = subject.charAt(i)) < 0x80; i++)
            {
                // ASCII, encode directly
                UnsafeMemory.putByte(output, outStart++, (byte) c);
            }
            if (i != len)
            {
                // non ASCII
                for (; i < len; i++)
                {
                    c = subject.charAt(i);
                    if (c < 0x80 && outStart < outend)
                    {
                        UnsafeMemory.putByte(output, outStart++, (byte) c);
                    } else if (c < 0x800 && outStart <= outend - 2)
                    {
                        // 0xF << 6 is 0x3C0, and only its low byte 0xC0 survives the cast. For
                        // example, 'é' writes C3 then A9.
                        UnsafeMemory.putByte(output, outStart++, (byte) ((0xF << 6 | c >>> 6)));
                        UnsafeMemory.putByte(output, outStart++, (byte) (0x80 | (0x3F & c)));
                    } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) && outStart <= outend - 3)
                    {
                        // 0xF << 5 is 0x1E0, leaving the lead byte 0xE0 after the cast.
                        UnsafeMemory.putByte(output, outStart++, (byte) ((0xF << 5 | c >>> 12)));
                        UnsafeMemory.putByte(output, outStart++, (byte) (0x80 | (0x3F & c >>> 6)));
                        UnsafeMemory.putByte(output, outStart++, (byte) (0x80 | (0x3F & c)));
                    } else if (outStart <= outend - 4)
                    {
                        // With room for four bytes, every non-surrogate char matches an earlier
                        // branch, so c is a surrogate here.
                        if (i + 1 != len)
                        {
                            // The next char is consumed before the pair is checked. On failure, i
                            // - 1 is c's own position.
                            final int cp = Character.toCodePoint(c, subject.charAt(++i));
                            if (!Character.isSurrogatePair(c, subject.charAt(i)))
                            {
                                throw new UnpairedSurrogateException(i - 1, len);
                            }
                            // 0xF << 4 is 0xF0, the four-byte lead.
                            UnsafeMemory.putByte(output, outStart++, (byte) ((0xF << 4 | cp >>> 18)));
                            UnsafeMemory.putByte(output, outStart++, (byte) (0x80 | (0x3F & cp >>> 12)));
                            UnsafeMemory.putByte(output, outStart++, (byte) (0x80 | (0x3F & cp >>> 6)));
                            UnsafeMemory.putByte(output, outStart++, (byte) (0x80 | (0x3F & cp)));
                        } else
                        {
                            throw new UnpairedSurrogateException(i - 1, len);
                        }
                    } else
                    {
                        // Out of room. A surrogate without a valid partner is reported as
                        // unpaired, and any other char as a write failure at outStart.
                        boolean throwException = false;
                        if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE)
                        {
                            final int index = i + 1;
                            if (index == len || !Character.isSurrogatePair(c, subject.charAt(index)))
                            {
                                throwException = true;
                            }
                        }

                        if (throwException)
                        {
                            throw new UnpairedSurrogateException(i, len);
                        }
                        throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + outStart);
                    }
                }
            }
            return (int)outStart;
        }
    }
}
