/*
 * Receives a Bundle through a binder transaction and hands it to a thread blocked in awaitBundle.
 * Call code 1 is decoded and passed to setBundle, which stores the Bundle and wakes one waiter.
 * bundleHolder is both the storage and the monitor that guards received.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleReceiver extends AbstractBinder implements BundleCallback {

  public final AtomicReference<Bundle> bundleHolder = new AtomicReference<Bundle>();

  public boolean received;

  public BundleReceiver() {
    super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
  }

  @Override
  public final boolean onTransact(int opcode, Parcel data, Parcel reply) {
    // Only code 1 is handled; any other code returns false and leaves reply untouched.
    if (opcode == 1) {
      Bundle bundle = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
      ParcelUtils.enforceNoExtra(data);
      setBundle(bundle);
      reply.writeNoException();
      return true;
    }
    return false;
  }

  public final Bundle awaitBundle(long timeoutInMs) {
    Object lock = bundleHolder;

    synchronized (lock) {
      if (!received) {
        try {
          // A timeout of 0 waits until notified. After a timeout the holder is still read, so the
          // result is null unless setBundle ran.
          bundleHolder.wait(timeoutInMs);
        } catch (InterruptedException ex) {
          return null;
        }
      }
      return (Bundle) bundleHolder.get();
    }
  }

  @Override
  public final void setBundle(Bundle bundle) {
    Object lock = bundleHolder;
    synchronized (lock) {
      try {
        bundleHolder.set(bundle);
        received = true;
      } finally {
        ((Object) bundleHolder).notify();
      }
    }
  }

  /**
   * Returns the value under key "r" cast to type, or null for a null bundle or a missing key; a
   * wrong type is logged with both class names and the ClassCastException is rethrown.
   */
  public static final <T> T extractValue(Bundle bundle, Class<T> type) {
    if (bundle != null) {
      Object value = bundle.get("r");
      if (value != null) {
        try {
          return type.cast(value);
        } catch (ClassCastException ex) {
          Log.w("AM", "Unexpected object type. Expected, Received: " + type.getCanonicalName() + ", "
              + value.getClass().getCanonicalName(), ex);
          throw ex;
        }
      }
    }
    return null;
  }
}
