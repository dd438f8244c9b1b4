/*
 * Binder proxy that sends a callbacks binder and a GetServiceRequest to a remote service broker in
 * one synchronous transaction. ParcelableWriter writes the request into the parcel. Any failure
 * leaves the method as an unchecked throw.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class GmsServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public GmsServiceBrokerProxy(final IBinder remote) {
        this.remote = remote;
    }

    public final void getService(final GmsCallbacks gmsCallbacks, final GetServiceRequest getServiceRequest) {
        try {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(gmsCallbacks);
                // The 1 marks a non-null parcelable ahead of the request, following the usual AIDL
                // convention.
                data.writeInt(1);
                ParcelableWriter.write(getServiceRequest, data, 0);
                this.remote.transact(46, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
            }
            finally {
                // Both parcels go back to the pool even when the transaction throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged; the
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
