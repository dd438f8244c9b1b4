/*
 * Client-side binder proxy that sends a Bundle to a remote receiver by writing it into a parcel
 * from the base proxy and sending it as a one-way transaction.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class BundleReceiverProxy extends BinderProxy implements BundleCallback {
    public BundleReceiverProxy(IBinder iBinder) {
        // The descriptor string names the remote interface, and the receiving side has to use the
        // same one.
        super(iBinder, "com.google.android.gms.measurement.api.internal.IBundleReceiver", (byte) 2);
    }

    @Override
    public final void setBundle(Bundle bundle) {
        Parcel obtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeBundle(obtainInterfaceParcel, bundle);
        // Transaction code 1 must match the code the receiving side handles for setBundle.
        transactOneWay(obtainInterfaceParcel, 1);
    }
}
