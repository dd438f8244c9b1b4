/*
 * Pairs an AppMeasurementDynamiteService with a ServiceBinderInterface callback in two final
 * fields set once by the constructor.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceBinding {
    public final AppMeasurementDynamiteService service;
    public final ServiceBinderInterface callback;

    public ServiceBinding(AppMeasurementDynamiteService service, ServiceBinderInterface binder) {
        this.service = service;
        callback = binder;
    }
}
