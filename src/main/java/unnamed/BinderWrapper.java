/*
 * Adapts a raw IBinder to the IInterface contract by holding it and returning it unchanged from
 * asBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderWrapper implements IInterface {
    public final IBinder binder;

    public BinderWrapper(final IBinder binder) {
        this.binder = binder;
    }

    public final IBinder asBinder() {
        return binder;
    }
}
