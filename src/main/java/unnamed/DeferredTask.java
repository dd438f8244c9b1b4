/*
 * Runnable that carries one of two deferred jobs, chosen by the constructor used, plus a
 * timestamp. The consent job applies a bundle through the ConsentHandler only when the core's app
 * id is empty, and otherwise only logs a message. The session job records a FileEntry through the
 * SessionTracker, clears its pending entry and posts a follow-up task to the service client.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class DeferredTask implements Runnable {

    public final Object first;
    public final Object second;
    public final long timestamp;
    // 0: apply consent from a bundle, 1: finish a session entry
    public final byte kind;

    @Override
    public final void run() {
        // Case 0 always returns, so any other kind falls through to the session job below.
        switch (this.kind) {
            case 0: {
                ConsentHandler handler = (ConsentHandler) this.first;
                Bundle bundle = (Bundle) this.second;
                if (TextUtils.isEmpty(((AnalyticsCore) handler.core).getAppInfo().getGoogleAppId())) {
                    handler.applyConsent(bundle, 0, this.timestamp);
                    return;
                }
                AnalyticsLogger logger = ((AnalyticsCore) handler.core).logger;
                // The logger is initialized before its messages are used.
                AnalyticsCore.ensureInitialized(logger);
                logger.messages.log("Using developer consent only; google app id found");
                return;
            }
        }
        SessionTracker tracker = (SessionTracker) this.second;
        tracker.recordEntry((FileEntry) this.first, false, this.timestamp);
        tracker.pendingEntry = null;
        ServiceClient client = ((AnalyticsCore) tracker.core).getServiceClient();
        // The client must be on its worker thread and initialized before the task is posted.
        client.assertWorkerThread();
        client.assertInitialized();
        client.post(new ClientTask(client, null, (byte) 29));
    }

    public DeferredTask(ConsentHandler consentHandler, Bundle bundle, long l) {
        this.kind = 0;
        this.first = consentHandler;
        this.second = bundle;
        this.timestamp = l;
    }

    /**
     * The tracker goes into second and the entry into first, matching the casts in run.
     */
    public DeferredTask(SessionTracker sessionTracker, FileEntry fileEntry, long l) {
        this.kind = 1;
        this.second = sessionTracker;
        this.first = fileEntry;
        this.timestamp = l;
    }
}
