/*
 * Gathers static helpers that each build a message and throw an exception, so a call site can use
 * one in place of a throw statement. Many of them append the given values to a base string in
 * argument order. An instance also acts as a boolean and byte consumer that ignores its input, and
 * through e() as a factory that returns a new empty collection chosen by its kind byte.
 */
package unnamed;

import cz.msebera.android.httpclient.ParseException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.xml.crypto.MarshalException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.lang3.function.BooleanConsumer;
import org.apache.commons.lang3.function.ByteConsumer;
import org.apache.velocity.exception.VelocityException;

public final class CollectionSupplier implements BooleanConsumer, ByteConsumer, fw0 {
    /**
     * Selects the collection e() builds: 18 to 25 each name a type, and any other value falls back
     * to TreeMap.
     */
    public final byte kind;

    public CollectionSupplier(byte i) {
        this.kind = i;
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * Example: off 4, len 10, length 8 gives the message "off: 4 len: 10 b.length: 8".
     */
    public static void throwInvalidRange(int off, int len, int length) {
        throw new IndexOutOfBoundsException("off: " + off + " len: " + len + " b.length: " + length);
    }

    public static void throwIllegalArgumentWithInt(int value, String baseMessage) {
        throw new IllegalArgumentException(new StringBuilder(baseMessage).append(value).toString());
    }

    public static void throwIllegalArgument(Object value, String baseMessage) {
        throw new IllegalArgumentException(new StringBuilder(baseMessage).append(value).toString());
    }

    public static void throwIllegalArgumentPair(Object value, String baseMessage, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(baseMessage).append(value).append(suffix).toString());
    }

    public static void throwConversionFailure(Object value, Throwable cause) {
        // value.toString() is evaluated first, so a null value raises NullPointerException instead
        // of ConversionException.
        throw new ConversionException(value.toString(), cause);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    /**
     * The int is cast to char before appending, so 65 adds the character A, not the digits 65.
     */
    public static void throwIllegalArgumentWithChar(String baseMessage, int character, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(baseMessage).append((char) character).append(suffix).toString());
    }

    public static void throwIllegalArgumentWithCount(String baseMessage, int count, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(baseMessage).append(count).append(first).append(second).append(third).toString());
    }

    /**
     * The only helper here whose exception is checked, so callers must declare or catch
     * MarshalException.
     */
    public static void throwMarshalException(String baseMessage, Object first, Object second, Object third) throws MarshalException {
        throw new MarshalException(new StringBuilder(baseMessage).append(first).append(second).append(third).toString());
    }

    public static void throwVelocityException(String message, Throwable cause) {
        throw new VelocityException(message, cause);
    }

    public static void throwIllegalArgumentFromBuffer(StringBuffer buffer) {
        throw new IllegalArgumentException(buffer.toString());
    }

    public static void throwIndexOutOfBounds(StringBuilder builder, int index) {
        // The index is appended to the caller's own builder, so that builder is changed before the
        // throw.
        builder.append(index);
        throw new IndexOutOfBoundsException(builder.toString());
    }

    public static void throwIllegalArgumentFromBuilder(StringBuilder builder, Object value) {
        builder.append(value);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void throwConversionException(Object value, String baseMessage) {
        throw new ConversionException(new StringBuilder(baseMessage).append(value).toString());
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwParseException(Object value, String baseMessage) {
        throw new ParseException(new StringBuilder(baseMessage).append(value).toString());
    }

    public static void throwArithmetic(String message) {
        throw new ArithmeticException(message);
    }

    public static void throwRuntime(Object value, String baseMessage) {
        throw new RuntimeException(new StringBuilder(baseMessage).append(value).toString());
    }

    @Override
    public final void accept(boolean z) {

    }

    @Override
    public final BooleanConsumer andThen(BooleanConsumer booleanConsumer) {
        // A null follower is rejected at once, not when the composed consumer later runs; f8 gets
        // tag 1 here and tag 2 in the byte version.
        Objects.requireNonNull(booleanConsumer);
        return new f8(this, booleanConsumer, (byte) 1);
    }

    @Override
    public final void accept(byte b) {

    }

    @Override
    public final ByteConsumer andThen(ByteConsumer byteConsumer) {
        Objects.requireNonNull(byteConsumer);
        return new f8(this, byteConsumer, (byte) 2);
    }

    @Override
    public final Object e() {
        switch (this.kind) {
            case 18:
                return new ArrayList();
            case 19:
                return new ConcurrentHashMap();
            case 20:
                return new ConcurrentSkipListMap();
            case 21:
                return new LinkedHashSet();
            case 22:
                return new TreeSet();
            case 23:
                return new ArrayDeque();
            case 24:
                return new sk0(true);
            case 25:
                return new LinkedHashMap();
            default:
                return new TreeMap();
        }
    }
}
