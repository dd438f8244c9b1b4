/*
 * Runs an availability check on a looper thread when it receives message 1. If the status is 1, 2,
 * 3 or 9, it hands the status back to the checker as a ConnectionResult, with a resolution
 * PendingIntent when the checker supplies an intent. The checker and the application context are
 * fixed at construction. Any other message code is only logged.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class ApiAvailabilityHandler extends ApiHandler {

    public final AvailabilityChecker availability;
    public final Context context;

    public ApiAvailabilityHandler(AvailabilityChecker availabilityChecker, Context context) {
        // Binds to the calling thread's looper and falls back to the main looper when the caller
        // has none, so construction also works on threads without a looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), (byte) 0);
        this.availability = availabilityChecker;
        // Keeps the application context rather than the passed one, so the handler does not hold
        // on to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 1) {
            int what = msg.what;
            // The capacity 39 is the length of the fixed text, so for what = 42 the builder
            // reserves 41 characters.
            Log.w("GoogleApiAvailability", new StringBuilder(39 + String.valueOf(what).length()).append("Don't know how to handle this message: ").append(what).toString());
        } else {
            int versionCode = ApiConstants.versionCode;
            int status = this.availability.checkAvailability(this.context, versionCode);
            int serviceVersionCode = ServiceConstants.versionCode;
            // only user-resolvable states are reported
            if (status == 1 || status == 2 || status == 3 || status == 9) {
                Context context = this.context;
                AvailabilityChecker checker = this.availability;
                Intent intent = checker.getErrorResolutionIntent(context, "n", status);
                PendingIntent pendingIntent;
                // When the checker offers no resolution intent, the reported result carries a null
                // PendingIntent.
                if (intent == null) {
                    pendingIntent = null;
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
                }

                checker.reportError(context, new ConnectionResult(status, pendingIntent, null));
            }
        }
    }
}
