package unnamed;

import java.io.IOException;

import org.apache.xml.security.encryption.XMLEncryptionException;

/**
 * General utilities for working with exceptions.
 */
public final class Exceptions {

    /**
     * Throw an IllegalStateException to indicate that the state was invalid.
     */
    public static void throwIllegalState() {
        // None of these methods return normally, though the compiler cannot tell, so callers may
        // still need a return or throw after the call.
        throw new IllegalStateException();
    }

    /**
     * Helper method to throw an IllegalArgument with values appended.
     *
     * @param i the initial capacity of the message builder.
     * @param i1 a value to append at the end of the message.
     * @param s a value to append at the beginning of the message.
     */
    public static void throwIllegalArgumentWithValues(int i, int i1, Object s) {
        // The message is s followed by i1; i only sizes the builder.
        StringBuilder buffer = new StringBuilder(i);
        buffer.append(s).append(i1);

        throw new IllegalArgumentException(buffer.toString());
    }

    /**
     * Wraps the {@code exception} in an UncheckedIOException and throws it.
     *
     * @param e The exception that will be wrapped.
     */
    public static void throwWrappedIo(IOException e) {
        try {
            // Thrown, caught and rethrown through sneakyThrow, so it leaves undeclared whether
            // checked or not.
            throw new java.io.UncheckedIOException(e);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Throw an IllegalArgumentException with the msg.
     *
     * @param s the message.
     */
    public static void throwIllegalArgument(String s) {
        throw new IllegalArgumentException(s);
    }

    /**
     * Throw an {@link XMLEncryptionException}
     *
     * @param s the exception message.
     * @param e the cause exception.
     *
     * @throws XMLEncryptionException always
     */
    public static void throwXmlEncryption(String s, Exception e) throws XMLEncryptionException {
        throw new XMLEncryptionException(s, e);
    }

    /**
     * Throw an IllegalArgumentException with string composed of parameters.
     *
     * @param s the first portion of the message.
     * @param o other value to compose the message.
     * @param o1 other value to compose the message.
     * @param o2 other value to compose the message.
     */
    public static void throwIllegalArgumentFormatted(String s, Object o, Object o1, Object o2) {
        // Plain concatenation with no separators: s, o, o1, o2.
        String sb = new StringBuilder(s)
                .append(o)
                .append(o1)
                .append(o2).toString();

        throw new IllegalArgumentException(sb);
    }

    /**
     * Throw an IOException with a message from a
     * {@link StringBuffer}.
     *
     * @param s the string buffer.
     */
    public static void throwIo(StringBuffer s) {
        try {
            // The checked IOException escapes although this method declares nothing.
            throw new IOException(s.toString());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Throws an XmlParseException.
     */
    public static void throwUnsupported() {
        try {
            // This throws XmlParseException, whatever the method name says.
            throw new javax.xml.stream.XMLStreamException();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Throw an IOException with msg.
     *
     * @param msg the message to be used in the exception.
     */
    public static void throwIoMessage(String msg) {
        try {
            throw new IOException(msg);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Throw an IllegalArgumentException for a missing value, with the msg.
     */
    public static void failNull(String msg) {
        throw new IllegalArgumentException(msg);
    }

    /**
     * Throw a ClassCastException.
     */
    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as unchecked at each call, so checked throwables pass without a throws
        // clause. It never returns; the return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    public static void throwIllegalArgument(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void throwIllegalStateMessage(String message) {
        throw new IllegalStateException(message);
    }
}
