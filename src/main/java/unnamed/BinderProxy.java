/*
 * Wraps a remote IBinder. obtainData builds a request parcel that begins with the interface
 * descriptor token, the caller writes arguments after it, and one of the three transact methods
 * sends it and checks the reply for a remote exception. Each transact method recycles the request
 * parcel, so a caller must not touch it afterward.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {
    public final byte kind;
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder iBinder, String str, byte i) {
        this.kind = i;
        this.remote = iBinder;
        this.descriptor = str;
    }

    /**
     * Returns the reply, which the caller must recycle; readException rethrows any exception the
     * remote side wrote. On a RuntimeException the reply is recycled before rethrowing, and the
     * request is recycled on every path.
     */
    public Parcel transact(Parcel parcel, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Behaves like transact, but every Throwable, RemoteException included, leaves through
     * sneakyThrow, so callers need no throws clause.
     */
    public Parcel transactUnchecked(Parcel parcel, int i) {
        Parcel obtain;
        try {
            obtain = Parcel.obtain();
            try {
                this.remote.transact(i, parcel, obtain, 0);
                obtain.readException();
                return obtain;
            } catch (RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Used for calls whose reply carries no data; both parcels are recycled in the finally block
     * even if transact or readException throws.
     */
    public void transactAndRecycle(Parcel parcel, int i) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(i, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Both branches build the same parcel: a fresh one holding only the descriptor's interface
     * token.
     */
    public Parcel obtainData() {
        byte b = this.kind;
        String str = this.descriptor;
        Parcel obtain;
        switch (b) {
            case 1:
                obtain = Parcel.obtain();
                obtain.writeInterfaceToken(str);
                return obtain;
            default:
                obtain = Parcel.obtain();
                obtain.writeInterfaceToken(str);
                return obtain;
        }
    }

    @Override
    public final IBinder asBinder() {
        switch (this.kind) {
            case 0:
                return this.remote;
            case 1:
                return this.remote;
            default:
                return this.remote;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the return
        // type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
