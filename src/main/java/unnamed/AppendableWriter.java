/*
 * Adapts any Appendable to the Writer API by forwarding every write and append call to the wrapped
 * output. close and flush reach the output only when it implements Closeable or Flushable, and
 * otherwise do nothing. Character-array writes go through one reusable holder that presents the
 * array as a CharSequence, so that holder is state shared by every such call on this writer.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;

public final class AppendableWriter extends Writer {
    public final CharBufferHolder charBuffer = new CharBufferHolder();
    public final Appendable output;

    @Override
    public final Writer append(CharSequence charSequence) throws IOException {
        this.output.append(charSequence);
        return this;
    }

    public AppendableWriter(Appendable appendable) {
        this.output = appendable;
    }

    @Override
    public final void close() throws IOException {
        // An output that cannot be closed is left as it is, and the call returns normally.
        if (this.output instanceof Closeable) {
            ((Closeable) this.output).close();
        }
    }

    @Override
    public final void flush() throws IOException {
        if (this.output instanceof Flushable) {
            ((Flushable) this.output).flush();
        }
    }

    @Override
    public final Writer append(CharSequence charSequence, int i, int i2) throws IOException {
        this.output.append(charSequence, i, i2);
        return this;
    }

    @Override
    public final void write(String str, int i, int i2) throws IOException {
        // Appendable.append would append the text "null" for a null sequence, so this check keeps
        // Writer's rule of throwing NullPointerException instead.
        Objects.requireNonNull(str);
        // Writer passes an offset and a length while Appendable takes start and end, so end is off
        // plus len; offset 2 and length 3 append characters 2 to 4.
        this.output.append(str, i, i2 + i);
    }

    @Override
    public final void write(char[] cArr, int i, int i2) throws IOException {
        // Reuses one CharSequence view over the array instead of copying it
        CharBufferHolder charBufferHolder = this.charBuffer;
        charBufferHolder.chars = cArr;
        charBufferHolder.cachedText = null;
        this.output.append(charBufferHolder, i, i2 + i);
    }

    @Override
    public final void write(int i) throws IOException {
        // The cast keeps only the low 16 bits of the int, as Writer.write(int) specifies.
        this.output.append((char) i);
    }
}
