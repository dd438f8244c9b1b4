/*
 * Binder proxy for the measurement event-handler interface, passing its descriptor and byte 2 to
 * the base.
 */
package unnamed;

import android.os.IBinder;

public final class EventHandlerProxy extends BaseBinderProxy implements ServiceBinderInterface {
    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", (byte)2);
    }
}
