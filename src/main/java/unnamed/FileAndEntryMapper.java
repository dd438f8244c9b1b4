/*
 * Converts one argument, with kind choosing the conversion. Kind 0 (CANONICAL_FILE) turns a File
 * into a Deferred that holds its canonical absolute path. Any other kind (ENTRY_TEXT) renders a
 * preference map entry as one line of text. Every throwable, checked ones included, is rethrown
 * unchanged.
 */
package unnamed;

import java.io.File;
import java.util.Map;

public final class FileAndEntryMapper extends LambdaBase implements SuspendLambda {
    public static final FileAndEntryMapper CANONICAL_FILE;
    public static final FileAndEntryMapper ENTRY_TEXT;
    public final byte kind;

    static {
        CANONICAL_FILE = new FileAndEntryMapper(1, (byte) 0);
        ENTRY_TEXT = new FileAndEntryMapper(1, (byte) 1);
    }

    public FileAndEntryMapper(final int arity, final byte kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        try {
            switch (this.kind) {
                default: {
                    final Map.Entry entry = (Map.Entry) value;
                    // Calling getClass makes a null entry fail here with NullPointerException.
                    entry.getClass();
                    Object o = entry.getValue();
                    if (o instanceof byte[]) {
                        final byte[] array = (byte[]) o;
                        final StringBuilder sb = new StringBuilder();
                        ((Appendable) sb).append((CharSequence) "[");
                        int i = 0;
                        for (int length = array.length; i < length; ++i) {
                            final byte b = array[i];
                            // This is true for every index after the first, so commas go only
                            // between elements; the bytes {1, -2} give "[1, -2]".
                            if (i + 1 > 1) {
                                ((Appendable) sb).append((CharSequence) ", ");
                            }
                            ((Appendable) sb).append((CharSequence) String.valueOf(b));
                        }
                        ((Appendable) sb).append((CharSequence) "]");
                        o = ((StringBuilder) sb).toString();
                    }
                    else {
                        o = String.valueOf(entry.getValue());
                    }
                    // The key must be a PreferenceKey. Its name, " = " and the value text are
                    // passed to StringUtils2.join together with a builder that already holds a
                    // two-space indent.
                    return StringUtils2.join(new StringBuilder("  "), ((PreferenceKey) entry.getKey()).name, " = ", o);
                }
                case 0: {
                    final File file = (File) value;
                    file.getClass();
                    // getCanonicalFile can throw IOException. It resolves "." and ".." parts and
                    // symbolic links, so different paths to the same file give the same string.
                    final String absolutePath = file.getCanonicalFile().getAbsolutePath();
                    absolutePath.getClass();
                    return new Deferred(absolutePath);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the IOException of getCanonicalFile) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
