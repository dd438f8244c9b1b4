/*
 * Performs one pending send to the host's measurement service connection. Kind 0 sends a user
 * property, 1 an event, and any other value a conditional user property, each together with the
 * metadata. If the host has no service, a warning naming the discarded data is logged through the
 * owner's logger instead. After each send the host's finishSend is called.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzlc;
import com.google.android.gms.measurement.internal.zzq;

public final class ServiceUploadTask implements Runnable {

    public final byte kind;
    public final UploadHost host;
    public final zzq metadata;
    /**
     * When true, null is sent in place of payload.
     */
    public final boolean fromClient;
    /**
     * Its runtime type must match kind, or the cast in run throws ClassCastException; the cast is
     * skipped when fromClient is set.
     */
    public final AbstractSafeParcelable payload;

    public ServiceUploadTask(UploadHost carrierService, zzq metadata, boolean fromClient, AbstractSafeParcelable payload, byte kind) {
        this.kind = kind;
        this.host = carrierService;
        this.metadata = metadata;
        this.fromClient = fromClient;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        AbstractSafeParcelable payload = this.payload;
        // A typed null used in place of the payload; casting null always succeeds.
        AbstractSafeParcelable none = null;
        boolean fromClient = this.fromClient;
        UploadHost carrierService = this.host;
        zzq metadata = this.metadata;
        AppMeasurementService appMeasurementService;
        switch (kind) {
            case 0:
                appMeasurementService = carrierService.service;
                if (appMeasurementService == null) {
                    // The owner must be an AnalyticsCore here, or the cast fails before the
                    // warning is written.
                    AnalyticsLogger logger = ((AnalyticsCore) carrierService.owner).logger;
                    AnalyticsCore.ensureInitialized(logger);
                    logger.warnings.log("Discarding data. Failed to set user property");
                    return;
                }
                // The cast fixes the static argument type, which selects the sendToService
                // overload that runs.
                carrierService.sendToService(appMeasurementService, (zzlc) (fromClient ? none : payload), metadata);
                // finishSend runs only after a send, because the discard path returns early.
                carrierService.finishSend();
                return;
            case 1:
                appMeasurementService = carrierService.service;
                if (appMeasurementService == null) {
                    AnalyticsLogger logger2 = ((AnalyticsCore) carrierService.owner).logger;
                    AnalyticsCore.ensureInitialized(logger2);
                    logger2.warnings.log("Discarding data. Failed to send event to service");
                    return;
                }
                carrierService.sendToService(appMeasurementService, (zzaw) (fromClient ? none : payload), metadata);
                carrierService.finishSend();
                return;
            default:
                appMeasurementService = carrierService.service;
                if (appMeasurementService == null) {
                    AnalyticsLogger logger3 = ((AnalyticsCore)carrierService.owner).logger;
                    AnalyticsCore.ensureInitialized(logger3);
                    logger3.warnings.log("Discarding data. Failed to send conditional user property to service");
                    return;
                }
                carrierService.sendToService(appMeasurementService, (zzac) (fromClient ? none : payload), metadata);
                carrierService.finishSend();
                return;
        }
    }
}
