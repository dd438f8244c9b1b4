/*
 * Returns the stored remote binder as this interface's binder.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy implements RemoteServiceInterface{
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }
}
