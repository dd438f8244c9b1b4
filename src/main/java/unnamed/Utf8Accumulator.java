/*
 * Accumulates decoded text from byte chunks. process decodes each chunk with a per-thread
 * CharsetDecoder and appends the result. getWriter copies everything gathered so far into a new
 * PayloadWriter.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;

public final class Utf8Accumulator implements PayloadProcessor {
    /**
     * One decoder per thread, since a CharsetDecoder instance is not meant for concurrent use.
     */
    public static final PerThreadValue utf8Decoder = new PerThreadValue((byte) 1);

    /**
     * Must be assigned before process runs; nothing in this class initializes it.
     */
    public StringBuilder text;

    @Override
    public final boolean process(byte[] byteBuffer) {
        String out = null;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(byteBuffer);
            CharsetDecoder decoder = (CharsetDecoder) utf8Decoder.get();
            CharBuffer chars = decoder.decode(buffer);
            out = chars.toString();
        } catch (CharacterCodingException invalid) {
            // Undecodable bytes: the chunk is rejected below
        }

        // A chunk that fails to decode appends nothing and returns false, leaving earlier text
        // intact.
        if (out != null) {
            this.text.append(out);
            return true;
        }
        return false;
    }

    @Override
    public final PayloadWriter getWriter() {
        String content = this.text.toString();
        PayloadWriter writer = new PayloadWriter();
        writer.content = content;
        return writer;
    }
}
