/*
 * Collects static helpers that each build a message by concatenating their arguments and throw a
 * specific exception type, so callers throw with one call. The class also implements three
 * callbacks. map turns an ElementHolder into an ElementWrapper, onEvent does nothing, and then
 * reads a finished task's Bundle and returns a registration or unregistration token or reports an
 * error code.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

import javax.mail.internet.AddressException;
import javax.mail.internet.ParseException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignatureException;

/** Helper methods throwing common exceptions, plus a few small callbacks. */
public final class ErrorReporter implements ElementMapper, EventCallback, TaskContinuation {
  public final byte mode;

  /**
   * The dependency argument is not stored; this constructor always sets mode to 0.
   */
  public ErrorReporter(Dependency dependency) {
    mode = 0;
  }

  public static void throwUnsupported(String message) {
    throw new UnsupportedOperationException(message);
  }

  /**
   * The value sits between the two text parts; for example, ("x", "a=", "!") gives the message
   * "a=x!".
   */
  public static void throwIllegalArgumentParts(Object value, String part1, Object part2) {
    throw new IllegalArgumentException(part1 + value + part2);
  }

  public static void throwIllegalArgumentFormatted(
      String part1, Object part2, Object part3, Object part4, Object part5, Object part6) {
    throw new IllegalArgumentException(part1 + part2 + part3 + part4 + part5 + part6);
  }

  public static void throwIllegalArgumentConcat(
      String part1, Object part2, Object part3, Object part4) {
    throw new IllegalArgumentException(part1 + part2 + part3 + part4);
  }

  public static void throwIllegalState(Object value, String message) {
    throw new IllegalStateException(message + value);
  }

  public static void throwIllegalStateTagged(Object value, String prefix) {
    // Appending the empty string leaves the text unchanged, so the message is just prefix followed
    // by value.
    throw new IllegalStateException(prefix + value + "");
  }

  public static void throwIllegalStateConcat(
      String part1, Object part2, Object part3, Object part4, Object part5) {
    throw new IllegalStateException(part1 + part2 + part3 + part4 + part5);
  }

  public static void throwIllegalStatePrefixed(Object value, String message) {
    throw new IllegalStateException(message + value);
  }

  public static void throwXmlSignature(Exception underlying) throws XMLSignatureException {
    // The message is the fixed text "empty", and the given exception is attached as the cause.
    throw new XMLSignatureException("empty", underlying);
  }

  public static void throwXmlSecurity(Exception underlying) throws XMLSecurityException {
    throw new XMLSecurityException(underlying);
  }

  public static void throwXmlSecurityMessage(String message) throws XMLSecurityException {
    throw new XMLSecurityException(message);
  }

  public static void throwParseException(Object value) throws ParseException {
    // The value's toString becomes the message, so a null value raises a NullPointerException
    // instead.
    throw new ParseException(value.toString());
  }

  public static void throwAddress(String address, String personal) throws AddressException {
    throw new AddressException(address, personal);
  }

  public static void throwNoSuchElement() {
    throw new NoSuchElementException();
  }

  public static void throwClassCast(String message) {
    throw new ClassCastException(message);
  }

  public static void throwNonIndexedProperty(
      Object value, int index, Object part1, Object part2) {
    // The message is built as "Non-indexed property for '" + value + "[" + index + part1 + part2;
    // for example, value "items" and index 3 give "Non-indexed property for 'items[3" followed by
    // both parts.
    throw new IllegalArgumentException(
        "Non-indexed property for '" + value + "[" + index + part1 + part2);
  }

  public static void throwIOException(Object value, String message) throws IOException {
    throw new IOException(message + value);
  }

  /**
   * The caller's builder is modified before the throw, so it still holds both appended parts
   * afterwards.
   */
  public static void throwConversion(StringBuilder builder, Object part1, Object part2) {
    builder.append(part1);
    builder.append(part2);
    throw new ConversionException(builder.toString());
  }

  public static void throwRuntime(Throwable cause) {
    throw new RuntimeException(cause);
  }

  @Override
  public Element map(Element element) {
    if (element instanceof ElementHolder) {
      ElementHolder holder = (ElementHolder) element;
      return new ElementWrapper(holder.value);
    }
    return element;
  }

  @Override
  public void onEvent(Event event) {
    // Nothing to do.
  }

  @Override
  public Object then(PendingTask task) {
    try {
      Object result;
      // All of the task's state is read under its lock, so completion, cancellation, failure and
      // result come from one consistent snapshot.
      synchronized (task.lock) {
        // The task must already be complete; a cancelled task then raises CancellationException.
        Conditions.checkState("Task is not yet complete", task.complete);
        if (task.canceled) {
          throw new CancellationException("Task is already canceled.");
        }
        boolean isIoFailure = IOException.class.isInstance(task.failure);
        Exception failure = task.failure;
        // An IOException failure is rethrown as is, and any other failure is wrapped in
        // TaskExecutionException.
        if (isIoFailure) {
          throw IOException.class.cast(failure);
        }
        if (failure != null) {
          throw new TaskExecutionException(failure);
        }
        result = task.result;
      }
      // A result that is not a Bundle raises ClassCastException, which the catch below rethrows.
      Bundle bundle = (Bundle) result;
      if (bundle != null) {
        // Keys are checked in a fixed order: registration_id wins, then unregistered, then error.
        String registrationId = bundle.getString("registration_id");
        if (registrationId != null) {
          return registrationId;
        }
        String unregistered = bundle.getString("unregistered");
        if (unregistered != null) {
          return unregistered;
        }
        String error = bundle.getString("error");
        // An empty error string reports INSTANCE_ID_RESET. A non-empty error is reported by its
        // own code. A missing error logs the whole bundle and reports SERVICE_NOT_AVAILABLE.
        if (!"".equals(error)) {
          if (error != null) {
            ServiceErrors.report(error);
            return null;
          }
          Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
          ServiceErrors.report("SERVICE_NOT_AVAILABLE");
          return null;
        }
        ServiceErrors.report("INSTANCE_ID_RESET");
        return null;
      }
      // A null result Bundle is reported as SERVICE_NOT_AVAILABLE.
      ServiceErrors.report("SERVICE_NOT_AVAILABLE");
      return null;
    } catch (Throwable thrown) {
      // The helper lets checked exceptions such as IOException leave then without being wrapped;
      // the throw keyword only satisfies the compiler, since rethrow never returns.
      throw rethrow(thrown);
    }
  }

  public ErrorReporter(byte mode) {
    this.mode = mode;
  }

  /** Rethrows any throwable, checked or not, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown unchanged whatever
    // its type.
    throw (T) thrown;
  }
}
