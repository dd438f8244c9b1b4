package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbevo.takuin.app.io.HTTPService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One manual upload of a closed session: the session, the screen's context and the main-thread
 * handler that shows its messages and runs its delayed retry. busy is set while a send is in
 * flight, so the delayed retry does not send a second time.
 */
public final class SessionTarget {
    // Time given to the send before the outcome is read from the upload flags.
    public static final long OUTCOME_DELAY_MS = 30_000L;

    public final Context context;
    public final String sessionId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final Runnable retryRunnable;

    public SessionTarget(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
        this.retryRunnable = new SessionUploadTask(this, (byte) 1);
    }

    /**
     * Shows a toast on the calling (main) thread; style and duration as UiUtils2.makeToast takes
     * them.
     */
    public final void showMessage(int resId, int style, int duration) {
        UiUtils2.makeToast(context, resId, duration, style).show();
    }

    /**
     * Like showMessage, from any thread: the toast is posted to the main thread.
     */
    public final void showStatus(final int resId, final int style, final int duration) {
        handler.post(() -> showMessage(resId, style, duration));
    }

    /**
     * Sends the session now unless a send is already in flight. A pending delayed retry is
     * dropped, and the outcome is read once the send had time to finish.
     */
    public final void retry() {
        if (!busy.compareAndSet(false, true)) {
            return;
        }
        handler.removeCallbacks(retryRunnable);
        new HTTPService(context).sendSessionData(sessionId);
        handler.postDelayed(() -> {
            busy.set(false);
            new Thread(new SessionUploadTask(this, (byte) 2), "session-upload-result-" + sessionId).start();
        }, OUTCOME_DELAY_MS);
    }
}
