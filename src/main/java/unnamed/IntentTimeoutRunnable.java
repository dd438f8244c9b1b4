/*
 * Runnable whose kind byte chooses one of two actions on its target. Kind 0 casts the target to a
 * BufferHolder and queues a DeferredTask of kind 4 on that holder's helper. Any other kind casts
 * it to an IntentRequest, logs a warning that the intent took too long, and completes the
 * request's result with null.
 */
package unnamed;

import android.util.Log;

public final class IntentTimeoutRunnable implements Runnable {
    // Selects which action run() performs
    public final byte kind;
    public final Object target;

    public IntentTimeoutRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                BufferHolder holder = (BufferHolder) target;
                ((EventQueryHelper) holder.helper).enqueue(new DeferredTask(holder, (byte) 4));
                return;
            default:
                // Every non-zero kind lands here, so the target must be an IntentRequest or the
                // cast throws ClassCastException.
                IntentRequest q = (IntentRequest) target;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + q.intent.getAction() + " finishing.");
                // The null result is set after the warning is logged, so the request ends without
                // a value.
                q.completion.setResult(null);
                return;
        }
    }
}
