package unnamed;

import android.content.Context;

/**
 * Shows an error text as a long toast; posted to the main looper by the signing service.
 */
public final class ErrorToastRunnable implements Runnable {
    public final String message;
    public final Context context;

    public ErrorToastRunnable(String message, Context context) {
        this.message = message;
        this.context = context;
    }

    public ErrorToastRunnable(Context context, String message) {
        this(message, context);
    }

    @Override
    public void run() {
        UiUtils2.makeToast(context, message, 1, 3).show();
    }
}
